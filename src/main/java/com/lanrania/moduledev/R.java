package com.lanrania.moduledev;

public final class R {

	private R() {
	}

	public static final class raw {
		private raw() {
		}

		public static int android_junk_code_keep = 0x7f100000;
	}

	public static final class xml {
		private xml() {
		}

		public static int backup_rules = 0x7f140000;
		public static int data_extraction_rules = 0x7f140002;
		public static int file_paths = 0x7f140003;
	}

	public static final class layout {
		private layout() {
		}

		public static int junk_com_uan_conle_ui_abzysbb27_activity_sjrwrb1 = 0x7f0b0057;

		public static int junk_com_uan_conle_ui_abzysbb27_activity_yaxlma0 = 0x7f0b0058;

		public static int junk_com_uan_conle_ui_abzysbb27_activity_yeozsc2 = 0x7f0b0059;

		public static int junk_com_uan_conle_ui_aeytcl11_activity_hyrmfa0 = 0x7f0b005a;

		public static int junk_com_uan_conle_ui_aeytcl11_activity_syyyfc2 = 0x7f0b005b;

		public static int junk_com_uan_conle_ui_aeytcl11_activity_xpqolb1 = 0x7f0b005c;

		public static int junk_com_uan_conle_ui_akonrz25_activity_jjdyca0 = 0x7f0b005d;

		public static int junk_com_uan_conle_ui_akonrz25_activity_pyrvyc2 = 0x7f0b005e;

		public static int junk_com_uan_conle_ui_akonrz25_activity_sdluxb1 = 0x7f0b005f;

		public static int junk_com_uan_conle_ui_coorqdb29_activity_bvxnba0 = 0x7f0b0060;

		public static int junk_com_uan_conle_ui_coorqdb29_activity_qzmetb1 = 0x7f0b0061;

		public static int junk_com_uan_conle_ui_coorqdb29_activity_undtrc2 = 0x7f0b0062;

		public static int junk_com_uan_conle_ui_dvvbgi8_activity_hjeayb1 = 0x7f0b0063;

		public static int junk_com_uan_conle_ui_dvvbgi8_activity_ojbuec2 = 0x7f0b0064;

		public static int junk_com_uan_conle_ui_dvvbgi8_activity_zeoxwa0 = 0x7f0b0065;

		public static int junk_com_uan_conle_ui_evaspa0_activity_kxxvdb1 = 0x7f0b0066;

		public static int junk_com_uan_conle_ui_evaspa0_activity_mijmqa0 = 0x7f0b0067;

		public static int junk_com_uan_conle_ui_evaspa0_activity_vqfzec2 = 0x7f0b0068;

		public static int junk_com_uan_conle_ui_fsefen13_activity_qwigwb1 = 0x7f0b0069;

		public static int junk_com_uan_conle_ui_fsefen13_activity_usxqja0 = 0x7f0b006a;

		public static int junk_com_uan_conle_ui_fsefen13_activity_yxqvmc2 = 0x7f0b006b;

		public static int junk_com_uan_conle_ui_hxydbab26_activity_dhriua0 = 0x7f0b006c;

		public static int junk_com_uan_conle_ui_hxydbab26_activity_eyjbbb1 = 0x7f0b006d;

		public static int junk_com_uan_conle_ui_hxydbab26_activity_uawaoc2 = 0x7f0b006e;

		public static int junk_com_uan_conle_ui_hzxrhw22_activity_acjqsb1 = 0x7f0b006f;

		public static int junk_com_uan_conle_ui_hzxrhw22_activity_ptwrbc2 = 0x7f0b0070;

		public static int junk_com_uan_conle_ui_hzxrhw22_activity_zavmra0 = 0x7f0b0071;

		public static int junk_com_uan_conle_ui_ijsmex23_activity_hegcba0 = 0x7f0b0072;

		public static int junk_com_uan_conle_ui_ijsmex23_activity_mjbykc2 = 0x7f0b0073;

		public static int junk_com_uan_conle_ui_ijsmex23_activity_ztpuhb1 = 0x7f0b0074;

		public static int junk_com_uan_conle_ui_ilmzbd3_activity_abgxoc2 = 0x7f0b0075;

		public static int junk_com_uan_conle_ui_ilmzbd3_activity_lyrlqb1 = 0x7f0b0076;

		public static int junk_com_uan_conle_ui_ilmzbd3_activity_ucjkga0 = 0x7f0b0077;

		public static int junk_com_uan_conle_ui_jetyjy24_activity_adtbvc2 = 0x7f0b0078;

		public static int junk_com_uan_conle_ui_jetyjy24_activity_kbxgfa0 = 0x7f0b0079;

		public static int junk_com_uan_conle_ui_jetyjy24_activity_rbgzgb1 = 0x7f0b007a;

		public static int junk_com_uan_conle_ui_jhxldg6_activity_dohvkc2 = 0x7f0b007b;

		public static int junk_com_uan_conle_ui_jhxldg6_activity_gybgib1 = 0x7f0b007c;

		public static int junk_com_uan_conle_ui_jhxldg6_activity_jckdma0 = 0x7f0b007d;

		public static int junk_com_uan_conle_ui_jjmqncb28_activity_nlwroa0 = 0x7f0b007e;

		public static int junk_com_uan_conle_ui_jjmqncb28_activity_oqomyc2 = 0x7f0b007f;

		public static int junk_com_uan_conle_ui_jjmqncb28_activity_zyvjbb1 = 0x7f0b0080;

		public static int junk_com_uan_conle_ui_jqylde4_activity_ltsptb1 = 0x7f0b0081;

		public static int junk_com_uan_conle_ui_jqylde4_activity_sowmtc2 = 0x7f0b0082;

		public static int junk_com_uan_conle_ui_jqylde4_activity_vrbina0 = 0x7f0b0083;

		public static int junk_com_uan_conle_ui_kgtdgb1_activity_evkavb1 = 0x7f0b0084;

		public static int junk_com_uan_conle_ui_kgtdgb1_activity_fhgpdc2 = 0x7f0b0085;

		public static int junk_com_uan_conle_ui_kgtdgb1_activity_tnhcca0 = 0x7f0b0086;

		public static int junk_com_uan_conle_ui_kwrzvh7_activity_aegpxa0 = 0x7f0b0087;

		public static int junk_com_uan_conle_ui_kwrzvh7_activity_dkuzhc2 = 0x7f0b0088;

		public static int junk_com_uan_conle_ui_kwrzvh7_activity_xzvqwb1 = 0x7f0b0089;

		public static int junk_com_uan_conle_ui_mmcxtm12_activity_ancgtb1 = 0x7f0b008a;

		public static int junk_com_uan_conle_ui_mmcxtm12_activity_dxopdc2 = 0x7f0b008b;

		public static int junk_com_uan_conle_ui_mmcxtm12_activity_jwktla0 = 0x7f0b008c;

		public static int junk_com_uan_conle_ui_pfeytv21_activity_fzsxka0 = 0x7f0b008d;

		public static int junk_com_uan_conle_ui_pfeytv21_activity_qyhzpc2 = 0x7f0b008e;

		public static int junk_com_uan_conle_ui_pfeytv21_activity_utulwb1 = 0x7f0b008f;

		public static int junk_com_uan_conle_ui_pqejfq16_activity_iykdbb1 = 0x7f0b0090;

		public static int junk_com_uan_conle_ui_pqejfq16_activity_kovqma0 = 0x7f0b0091;

		public static int junk_com_uan_conle_ui_pqejfq16_activity_ychvoc2 = 0x7f0b0092;

		public static int junk_com_uan_conle_ui_qxbvau20_activity_alybna0 = 0x7f0b0093;

		public static int junk_com_uan_conle_ui_qxbvau20_activity_nioxvc2 = 0x7f0b0094;

		public static int junk_com_uan_conle_ui_qxbvau20_activity_yflgob1 = 0x7f0b0095;

		public static int junk_com_uan_conle_ui_rvkcgc2_activity_hqrzya0 = 0x7f0b0096;

		public static int junk_com_uan_conle_ui_rvkcgc2_activity_strpdc2 = 0x7f0b0097;

		public static int junk_com_uan_conle_ui_rvkcgc2_activity_wkguob1 = 0x7f0b0098;

		public static int junk_com_uan_conle_ui_ttdhxj9_activity_dxbanc2 = 0x7f0b0099;

		public static int junk_com_uan_conle_ui_ttdhxj9_activity_mjcnbb1 = 0x7f0b009a;

		public static int junk_com_uan_conle_ui_ttdhxj9_activity_otxsta0 = 0x7f0b009b;

		public static int junk_com_uan_conle_ui_utyexp15_activity_atfxxa0 = 0x7f0b009c;

		public static int junk_com_uan_conle_ui_utyexp15_activity_dfwotb1 = 0x7f0b009d;

		public static int junk_com_uan_conle_ui_utyexp15_activity_etezjc2 = 0x7f0b009e;

		public static int junk_com_uan_conle_ui_waenkk10_activity_fhsyfa0 = 0x7f0b009f;

		public static int junk_com_uan_conle_ui_waenkk10_activity_nhsxdc2 = 0x7f0b00a0;

		public static int junk_com_uan_conle_ui_waenkk10_activity_sgwytb1 = 0x7f0b00a1;

		public static int junk_com_uan_conle_ui_wcuwqr17_activity_cgexva0 = 0x7f0b00a2;

		public static int junk_com_uan_conle_ui_wcuwqr17_activity_ewrxec2 = 0x7f0b00a3;

		public static int junk_com_uan_conle_ui_wcuwqr17_activity_llpxdb1 = 0x7f0b00a4;

		public static int junk_com_uan_conle_ui_wrqexs18_activity_jrijka0 = 0x7f0b00a5;

		public static int junk_com_uan_conle_ui_wrqexs18_activity_odnqnc2 = 0x7f0b00a6;

		public static int junk_com_uan_conle_ui_wrqexs18_activity_vefujb1 = 0x7f0b00a7;

		public static int junk_com_uan_conle_ui_yawwpf5_activity_pgumea0 = 0x7f0b00a8;

		public static int junk_com_uan_conle_ui_yawwpf5_activity_uozsjb1 = 0x7f0b00a9;

		public static int junk_com_uan_conle_ui_yawwpf5_activity_yibjlc2 = 0x7f0b00aa;

		public static int junk_com_uan_conle_ui_ymploo14_activity_bjkcwc2 = 0x7f0b00ab;

		public static int junk_com_uan_conle_ui_ymploo14_activity_ofsvba0 = 0x7f0b00ac;

		public static int junk_com_uan_conle_ui_ymploo14_activity_yajykb1 = 0x7f0b00ad;

		public static int junk_com_uan_conle_ui_zpgjgt19_activity_jvxotc2 = 0x7f0b00ae;

		public static int junk_com_uan_conle_ui_zpgjgt19_activity_mysxza0 = 0x7f0b00af;

		public static int junk_com_uan_conle_ui_zpgjgt19_activity_qtszgb1 = 0x7f0b00b0;
	}

	public static final class id {
		private id() {
		}

		public static int tv_text_agdunj = 0x7f080343;

		public static int tv_text_agrqce = 0x7f080344;

		public static int tv_text_ajeqnh = 0x7f080345;

		public static int tv_text_aqitcv = 0x7f080346;

		public static int tv_text_bcnokh = 0x7f080347;

		public static int tv_text_begygw = 0x7f080348;

		public static int tv_text_bjdgan = 0x7f080349;

		public static int tv_text_bkctfk = 0x7f08034a;

		public static int tv_text_bkhkof = 0x7f08034b;

		public static int tv_text_bpdkjw = 0x7f08034c;

		public static int tv_text_byxhlb = 0x7f08034d;

		public static int tv_text_cianoi = 0x7f08034e;

		public static int tv_text_ciehhd = 0x7f08034f;

		public static int tv_text_dapthh = 0x7f080350;

		public static int tv_text_dgddbg = 0x7f080351;

		public static int tv_text_dhavyz = 0x7f080352;

		public static int tv_text_djkfbi = 0x7f080353;

		public static int tv_text_edytjn = 0x7f080354;

		public static int tv_text_erocle = 0x7f080355;

		public static int tv_text_eseeoe = 0x7f080356;

		public static int tv_text_fekvlr = 0x7f080357;

		public static int tv_text_fmippf = 0x7f080358;

		public static int tv_text_fmqcmt = 0x7f080359;

		public static int tv_text_fospju = 0x7f08035a;

		public static int tv_text_fzcdzd = 0x7f08035b;

		public static int tv_text_gdyqlr = 0x7f08035c;

		public static int tv_text_ghrwpk = 0x7f08035d;

		public static int tv_text_gpaqnn = 0x7f08035e;

		public static int tv_text_guhsay = 0x7f08035f;

		public static int tv_text_hbezsq = 0x7f080360;

		public static int tv_text_hkzpgc = 0x7f080361;

		public static int tv_text_hlckyc = 0x7f080362;

		public static int tv_text_hslwsf = 0x7f080363;

		public static int tv_text_hvjbxd = 0x7f080364;

		public static int tv_text_itrzph = 0x7f080365;

		public static int tv_text_jaownf = 0x7f080366;

		public static int tv_text_jcmvtb = 0x7f080367;

		public static int tv_text_jhnopf = 0x7f080368;

		public static int tv_text_jjohsw = 0x7f080369;

		public static int tv_text_jpvegz = 0x7f08036a;

		public static int tv_text_kclaie = 0x7f08036b;

		public static int tv_text_kdtkne = 0x7f08036c;

		public static int tv_text_kvxhne = 0x7f08036d;

		public static int tv_text_kwieel = 0x7f08036e;

		public static int tv_text_medutu = 0x7f08036f;

		public static int tv_text_mifnfy = 0x7f080370;

		public static int tv_text_msgjka = 0x7f080371;

		public static int tv_text_mtcexi = 0x7f080372;

		public static int tv_text_nvepmk = 0x7f080373;

		public static int tv_text_odujvz = 0x7f080374;

		public static int tv_text_oecfzx = 0x7f080375;

		public static int tv_text_oitfhp = 0x7f080376;

		public static int tv_text_ojtjio = 0x7f080377;

		public static int tv_text_olxqwa = 0x7f080378;

		public static int tv_text_oveydw = 0x7f080379;

		public static int tv_text_ozgglq = 0x7f08037a;

		public static int tv_text_plbsze = 0x7f08037b;

		public static int tv_text_pwlprm = 0x7f08037c;

		public static int tv_text_qdvkqg = 0x7f08037d;

		public static int tv_text_qssjdn = 0x7f08037e;

		public static int tv_text_rholeu = 0x7f08037f;

		public static int tv_text_sarhqw = 0x7f080380;

		public static int tv_text_scpssp = 0x7f080381;

		public static int tv_text_scxigw = 0x7f080382;

		public static int tv_text_srurpj = 0x7f080383;

		public static int tv_text_stodrk = 0x7f080384;

		public static int tv_text_ttqboj = 0x7f080385;

		public static int tv_text_tvlpog = 0x7f080386;

		public static int tv_text_tzmega = 0x7f080387;

		public static int tv_text_tznfox = 0x7f080388;

		public static int tv_text_ummuoo = 0x7f080389;

		public static int tv_text_uvnoee = 0x7f08038a;

		public static int tv_text_uxhgix = 0x7f08038b;

		public static int tv_text_veoaqy = 0x7f08038c;

		public static int tv_text_vgncdn = 0x7f08038d;

		public static int tv_text_vnqlbx = 0x7f08038e;

		public static int tv_text_vqhtoo = 0x7f08038f;

		public static int tv_text_vvrroa = 0x7f080390;

		public static int tv_text_vvslxw = 0x7f080391;

		public static int tv_text_wsmsiu = 0x7f080392;

		public static int tv_text_wwwkfv = 0x7f080393;

		public static int tv_text_xfzfkh = 0x7f080394;

		public static int tv_text_xgxpxe = 0x7f080395;

		public static int tv_text_xvweqy = 0x7f080396;

		public static int tv_text_ydyqvf = 0x7f080397;

		public static int tv_text_yfnora = 0x7f080398;

		public static int tv_text_yzbiuj = 0x7f080399;

		public static int tv_text_zbbdwr = 0x7f08039a;

		public static int tv_text_zpkjbr = 0x7f08039b;

		public static int tv_text_zppcat = 0x7f08039c;
	}

	public static final class drawable {
		private drawable() {
		}

		public static int junk_aagrrfk265 = 0x7f070204;

		public static int junk_acbdexh205 = 0x7f070205;

		public static int junk_adxbzbe105 = 0x7f070206;

		public static int junk_aerojcj236 = 0x7f070207;

		public static int junk_apbyntk279 = 0x7f070208;

		public static int junk_arprtge110 = 0x7f070209;

		public static int junk_attgpb1 = 0x7f07020a;

		public static int junk_auvslud98 = 0x7f07020b;

		public static int junk_bdgjplc63 = 0x7f07020c;

		public static int junk_bdphlmf142 = 0x7f07020d;

		public static int junk_bdwakrj251 = 0x7f07020e;

		public static int junk_berzqmk272 = 0x7f07020f;

		public static int junk_bfjfkkh192 = 0x7f070210;

		public static int junk_bhnryr17 = 0x7f070211;

		public static int junk_birzawk282 = 0x7f070212;

		public static int junk_bkvdfsf148 = 0x7f070213;

		public static int junk_bloytzj259 = 0x7f070214;

		public static int junk_bmouywe126 = 0x7f070215;

		public static int junk_bpbzgsd96 = 0x7f070216;

		public static int junk_brmdaqi224 = 0x7f070217;

		public static int junk_bxaezed82 = 0x7f070218;

		public static int junk_bzfoslb37 = 0x7f070219;

		public static int junk_cfrcafb31 = 0x7f07021a;

		public static int junk_cggyhod92 = 0x7f07021b;

		public static int junk_cgitygk266 = 0x7f07021c;

		public static int junk_chmmkmj246 = 0x7f07021d;

		public static int junk_cidorl11 = 0x7f07021e;

		public static int junk_ckvsxak260 = 0x7f07021f;

		public static int junk_cmkmtpj249 = 0x7f070220;

		public static int junk_cnfgfie112 = 0x7f070221;

		public static int junk_cnoiayf154 = 0x7f070222;

		public static int junk_comuhnb39 = 0x7f070223;

		public static int junk_cpdkfv21 = 0x7f070224;

		public static int junk_cqmkyvi229 = 0x7f070225;

		public static int junk_cqyhkcd80 = 0x7f070226;

		public static int junk_crnooxc75 = 0x7f070227;

		public static int junk_cuvshtg175 = 0x7f070228;

		public static int junk_cvxlgsk278 = 0x7f070229;

		public static int junk_dbgeitj253 = 0x7f07022a;

		public static int junk_dcfkrek264 = 0x7f07022b;

		public static int junk_dcnjyzc77 = 0x7f07022c;

		public static int junk_ddgrrsi226 = 0x7f07022d;

		public static int junk_depqgw22 = 0x7f07022e;

		public static int junk_dgqbeh7 = 0x7f07022f;

		public static int junk_dliiunl299 = 0x7f070230;

		public static int junk_dpnfsdd81 = 0x7f070231;

		public static int junk_dslmwye128 = 0x7f070232;

		public static int junk_dudmdxk283 = 0x7f070233;

		public static int junk_dulxfqd94 = 0x7f070234;

		public static int junk_dvrjgid86 = 0x7f070235;

		public static int junk_dvzgduc72 = 0x7f070236;

		public static int junk_dyvpuvg177 = 0x7f070237;

		public static int junk_eadilli219 = 0x7f070238;

		public static int junk_eezuqhj241 = 0x7f070239;

		public static int junk_egzvcvc73 = 0x7f07023a;

		public static int junk_ejelagl292 = 0x7f07023b;

		public static int junk_ejoqdld89 = 0x7f07023c;

		public static int junk_ekeiydf133 = 0x7f07023d;

		public static int junk_endcuxf153 = 0x7f07023e;

		public static int junk_ennkimc64 = 0x7f07023f;

		public static int junk_enzmeik268 = 0x7f070240;

		public static int junk_eqwjdlf141 = 0x7f070241;

		public static int junk_esqmubk261 = 0x7f070242;

		public static int junk_eswxmnd91 = 0x7f070243;

		public static int junk_faktsm12 = 0x7f070244;

		public static int junk_faxitke114 = 0x7f070245;

		public static int junk_fcpfdpe119 = 0x7f070246;

		public static int junk_fduvloi222 = 0x7f070247;

		public static int junk_fflxrjl295 = 0x7f070248;

		public static int junk_fkkljp15 = 0x7f070249;

		public static int junk_fkwiwhk267 = 0x7f07024a;

		public static int junk_fmjejih190 = 0x7f07024b;

		public static int junk_fqvxvxg179 = 0x7f07024c;

		public static int junk_ftwqvpi223 = 0x7f07024d;

		public static int junk_fucfywg178 = 0x7f07024e;

		public static int junk_fwognbg157 = 0x7f07024f;

		public static int junk_fxlerhb33 = 0x7f070250;

		public static int junk_fystguf150 = 0x7f070251;

		public static int junk_gddyird95 = 0x7f070252;

		public static int junk_gdvtufd83 = 0x7f070253;

		public static int junk_gjorwcl288 = 0x7f070254;

		public static int junk_gxrcmuk280 = 0x7f070255;

		public static int junk_gxsjtsc70 = 0x7f070256;

		public static int junk_gzacddh185 = 0x7f070257;

		public static int junk_gzidcrh199 = 0x7f070258;

		public static int junk_hezlvd3 = 0x7f070259;

		public static int junk_hmeiati227 = 0x7f07025a;

		public static int junk_hnsqjtf149 = 0x7f07025b;

		public static int junk_hrrvjbf131 = 0x7f07025c;

		public static int junk_hsnfftd97 = 0x7f07025d;

		public static int junk_htbezaj234 = 0x7f07025e;

		public static int junk_hurhgzi233 = 0x7f07025f;

		public static int junk_hykdko14 = 0x7f070260;

		public static int junk_hymcyf5 = 0x7f070261;

		public static int junk_hzdxlfl291 = 0x7f070262;

		public static int junk_icxfdve125 = 0x7f070263;

		public static int junk_idokpci210 = 0x7f070264;

		public static int junk_idxvtfi213 = 0x7f070265;

		public static int junk_ilhtwj9 = 0x7f070266;

		public static int junk_imzfne4 = 0x7f070267;

		public static int junk_iqvekxe127 = 0x7f070268;

		public static int junk_iueqlkf140 = 0x7f070269;

		public static int junk_iwfevk10 = 0x7f07026a;

		public static int junk_iwpscbi209 = 0x7f07026b;

		public static int junk_iyqwnib34 = 0x7f07026c;

		public static int junk_jemjtg6 = 0x7f07026d;

		public static int junk_jfwzaui228 = 0x7f07026e;

		public static int junk_jhynmjg165 = 0x7f07026f;

		public static int junk_jjdjdgc58 = 0x7f070270;

		public static int junk_jpdyhqc68 = 0x7f070271;

		public static int junk_juxxsfj239 = 0x7f070272;

		public static int junk_jwbmpji217 = 0x7f070273;

		public static int junk_kdjofdl289 = 0x7f070274;

		public static int junk_kewvbmh194 = 0x7f070275;

		public static int junk_kfdzlrg173 = 0x7f070276;

		public static int junk_kfwhnzg181 = 0x7f070277;

		public static int junk_kgmxkfe109 = 0x7f070278;

		public static int junk_khhihvj255 = 0x7f070279;

		public static int junk_khihebh183 = 0x7f07027a;

		public static int junk_klagzbd79 = 0x7f07027b;

		public static int junk_klrgkvd99 = 0x7f07027c;

		public static int junk_kpirifg161 = 0x7f07027d;

		public static int junk_ktxhich184 = 0x7f07027e;

		public static int junk_kxfokzk285 = 0x7f07027f;

		public static int junk_lbgtnni221 = 0x7f070280;

		public static int junk_lbvjhrc69 = 0x7f070281;

		public static int junk_lceebob40 = 0x7f070282;

		public static int junk_lcfuxze129 = 0x7f070283;

		public static int junk_lefbxgd84 = 0x7f070284;

		public static int junk_lifjewj256 = 0x7f070285;

		public static int junk_ljcjggb32 = 0x7f070286;

		public static int junk_ljdkakk270 = 0x7f070287;

		public static int junk_llbtryb50 = 0x7f070288;

		public static int junk_lmegacg158 = 0x7f070289;

		public static int junk_lmqcvhc59 = 0x7f07028a;

		public static int junk_lrtsjvk281 = 0x7f07028b;

		public static int junk_luzfjgg162 = 0x7f07028c;

		public static int junk_lvkpzyd102 = 0x7f07028d;

		public static int junk_mcgyuae104 = 0x7f07028e;

		public static int junk_mcyjnzd103 = 0x7f07028f;

		public static int junk_mdqwmbl287 = 0x7f070290;

		public static int junk_midnvz25 = 0x7f070291;

		public static int junk_mqlqsyg180 = 0x7f070292;

		public static int junk_mskgmvh203 = 0x7f070293;

		public static int junk_ndrnvoc66 = 0x7f070294;

		public static int junk_ndyakqj250 = 0x7f070295;

		public static int junk_ndyjjpg171 = 0x7f070296;

		public static int junk_neznmvf151 = 0x7f070297;

		public static int junk_nfgdxle115 = 0x7f070298;

		public static int junk_ngfepck262 = 0x7f070299;

		public static int junk_nhwahij242 = 0x7f07029a;

		public static int junk_niqmehg163 = 0x7f07029b;

		public static int junk_niyvzmb38 = 0x7f07029c;

		public static int junk_nknjnog170 = 0x7f07029d;

		public static int junk_nlydysj252 = 0x7f07029e;

		public static int junk_obmzudb29 = 0x7f07029f;

		public static int junk_obnsma0 = 0x7f0702a0;

		public static int junk_obqsopk275 = 0x7f0702a1;

		public static int junk_odffdll297 = 0x7f0702a2;

		public static int junk_odqspad78 = 0x7f0702a3;

		public static int junk_oiwbrhi215 = 0x7f0702a4;

		public static int junk_ojdwkjk269 = 0x7f0702a5;

		public static int junk_ojwibyi232 = 0x7f0702a6;

		public static int junk_okelnmg168 = 0x7f0702a7;

		public static int junk_oktbeyh206 = 0x7f0702a8;

		public static int junk_omepkph197 = 0x7f0702a9;

		public static int junk_oobhmqk276 = 0x7f0702aa;

		public static int junk_otodwnc65 = 0x7f0702ab;

		public static int junk_ovvsvoe118 = 0x7f0702ac;

		public static int junk_ozgogbj235 = 0x7f0702ad;

		public static int junk_peogulj245 = 0x7f0702ae;

		public static int junk_pnintyj258 = 0x7f0702af;

		public static int junk_ppgvnlg167 = 0x7f0702b0;

		public static int junk_prnzzng169 = 0x7f0702b1;

		public static int junk_psmrvsb44 = 0x7f0702b2;

		public static int junk_ptnoawi230 = 0x7f0702b3;

		public static int junk_puxtmqg172 = 0x7f0702b4;

		public static int junk_pxmzqxb49 = 0x7f0702b5;

		public static int junk_pyogxhf137 = 0x7f0702b6;

		public static int junk_pzeqeac52 = 0x7f0702b7;

		public static int junk_qbuqzri225 = 0x7f0702b8;

		public static int junk_qbuxqsg174 = 0x7f0702b9;

		public static int junk_qjroyi8 = 0x7f0702ba;

		public static int junk_qkhioeg160 = 0x7f0702bb;

		public static int junk_qmetine117 = 0x7f0702bc;

		public static int junk_qncjcx23 = 0x7f0702bd;

		public static int junk_qossnwf152 = 0x7f0702be;

		public static int junk_qpncdec56 = 0x7f0702bf;

		public static int junk_qrvzbok274 = 0x7f0702c0;

		public static int junk_qsnagu20 = 0x7f0702c1;

		public static int junk_qtlxcah182 = 0x7f0702c2;

		public static int junk_qtuxrab26 = 0x7f0702c3;

		public static int junk_qvpfmeb30 = 0x7f0702c4;

		public static int junk_qvsutel290 = 0x7f0702c5;

		public static int junk_qvtodlk271 = 0x7f0702c6;

		public static int junk_qyyounk273 = 0x7f0702c7;

		public static int junk_qzpgvaf130 = 0x7f0702c8;

		public static int junk_reyiuoj248 = 0x7f0702c9;

		public static int junk_rfagtgf136 = 0x7f0702ca;

		public static int junk_rgcpyoh196 = 0x7f0702cb;

		public static int junk_rgoxwgi214 = 0x7f0702cc;

		public static int junk_rjddmt19 = 0x7f0702cd;

		public static int junk_rlrfrlh193 = 0x7f0702ce;

		public static int junk_rpcereh186 = 0x7f0702cf;

		public static int junk_rrokeff135 = 0x7f0702d0;

		public static int junk_rrrzyrf147 = 0x7f0702d1;

		public static int junk_rtpudth201 = 0x7f0702d2;

		public static int junk_ruhdbdj237 = 0x7f0702d3;

		public static int junk_sedznkg166 = 0x7f0702d4;

		public static int junk_shwycqe120 = 0x7f0702d5;

		public static int junk_slzuhqb42 = 0x7f0702d6;

		public static int junk_smjgekl296 = 0x7f0702d7;

		public static int junk_sqdcbme116 = 0x7f0702d8;

		public static int junk_srrauzh207 = 0x7f0702d9;

		public static int junk_ssylypf145 = 0x7f0702da;

		public static int junk_swmlwkc62 = 0x7f0702db;

		public static int junk_swyeeef134 = 0x7f0702dc;

		public static int junk_szbhdre121 = 0x7f0702dd;

		public static int junk_thpqmy24 = 0x7f0702de;

		public static int junk_tjgbvyc76 = 0x7f0702df;

		public static int junk_tlhsyic60 = 0x7f0702e0;

		public static int junk_tmljbpb41 = 0x7f0702e1;

		public static int junk_tnydkil294 = 0x7f0702e2;

		public static int junk_tqfyqqh198 = 0x7f0702e3;

		public static int junk_tqskqej238 = 0x7f0702e4;

		public static int junk_tshrtnh195 = 0x7f0702e5;

		public static int junk_tvpltbc53 = 0x7f0702e6;

		public static int junk_tyzmnje113 = 0x7f0702e7;

		public static int junk_ucjeefc57 = 0x7f0702e8;

		public static int junk_uejdagh188 = 0x7f0702e9;

		public static int junk_ufifmjj243 = 0x7f0702ea;

		public static int junk_uftsodg159 = 0x7f0702eb;

		public static int junk_ulfgibb27 = 0x7f0702ec;

		public static int junk_unhkjce106 = 0x7f0702ed;

		public static int junk_unixffh187 = 0x7f0702ee;

		public static int junk_unmhwee108 = 0x7f0702ef;

		public static int junk_urhkdnf143 = 0x7f0702f0;

		public static int junk_urihcde107 = 0x7f0702f1;

		public static int junk_urjhwwb48 = 0x7f0702f2;

		public static int junk_urvkytb45 = 0x7f0702f3;

		public static int junk_utqfvmd90 = 0x7f0702f4;

		public static int junk_uyosszb51 = 0x7f0702f5;

		public static int junk_vatsase122 = 0x7f0702f6;

		public static int junk_vbbdqub46 = 0x7f0702f7;

		public static int junk_vfiuyq16 = 0x7f0702f8;

		public static int junk_vigpeue124 = 0x7f0702f9;

		public static int junk_vngxgjf139 = 0x7f0702fa;

		public static int junk_vszxkuh202 = 0x7f0702fb;

		public static int junk_vtjdbjc61 = 0x7f0702fc;

		public static int junk_vtskpjb35 = 0x7f0702fd;

		public static int junk_vwllhdi211 = 0x7f0702fe;

		public static int junk_vwngmtc71 = 0x7f0702ff;

		public static int junk_vyvhdpd93 = 0x7f070300;

		public static int junk_wfcatuj254 = 0x7f070301;

		public static int junk_wjqfssh200 = 0x7f070302;

		public static int junk_wjqolug176 = 0x7f070303;

		public static int junk_wjwyadc55 = 0x7f070304;

		public static int junk_wjzkcrb43 = 0x7f070305;

		public static int junk_wjzrwkb36 = 0x7f070306;

		public static int junk_wkzfurk277 = 0x7f070307;

		public static int junk_wlpvhml298 = 0x7f070308;

		public static int junk_wlvimag156 = 0x7f070309;

		public static int junk_wqioiai208 = 0x7f07030a;

		public static int junk_wrfufki218 = 0x7f07030b;

		public static int junk_wrfuhjd87 = 0x7f07030c;

		public static int junk_wsjtsjh191 = 0x7f07030d;

		public static int junk_wtonhyk284 = 0x7f07030e;

		public static int junk_wuzitif138 = 0x7f07030f;

		public static int junk_wxttmig164 = 0x7f070310;

		public static int junk_wxupshd85 = 0x7f070311;

		public static int junk_wzhuzei212 = 0x7f070312;

		public static int junk_xcfusof144 = 0x7f070313;

		public static int junk_xesakwh204 = 0x7f070314;

		public static int junk_xfadvii216 = 0x7f070315;

		public static int junk_xllczcb28 = 0x7f070316;

		public static int junk_xonjoqf146 = 0x7f070317;

		public static int junk_xpptizf155 = 0x7f070318;

		public static int junk_xtkhdhe111 = 0x7f070319;

		public static int junk_xwqskxj257 = 0x7f07031a;

		public static int junk_xwvzrte123 = 0x7f07031b;

		public static int junk_yewxknj247 = 0x7f07031c;

		public static int junk_yglfakd88 = 0x7f07031d;

		public static int junk_ylpjds18 = 0x7f07031e;

		public static int junk_yrjfmc2 = 0x7f07031f;

		public static int junk_yrqjbxd101 = 0x7f070320;

		public static int junk_yuczupc67 = 0x7f070321;

		public static int junk_yvxndvb47 = 0x7f070322;

		public static int junk_yxsrzcf132 = 0x7f070323;

		public static int junk_zaghpdk263 = 0x7f070324;

		public static int junk_zarxpcc54 = 0x7f070325;

		public static int junk_zbxdqal286 = 0x7f070326;

		public static int junk_zdchsgj240 = 0x7f070327;

		public static int junk_zdohyn13 = 0x7f070328;

		public static int junk_zkkslwc74 = 0x7f070329;

		public static int junk_zoviaxi231 = 0x7f07032a;

		public static int junk_zrajzwd100 = 0x7f07032b;

		public static int junk_ztuqlhl293 = 0x7f07032c;

		public static int junk_zusehmi220 = 0x7f07032d;

		public static int junk_zwkujkj244 = 0x7f07032e;

		public static int junk_zwrmzhh189 = 0x7f07032f;
	}

	public static final class string {
		private string() {
		}

		public static int junk_acmwqcd80 = 0x7f11005b;

		public static int junk_acucmnc65 = 0x7f11005c;

		public static int junk_afapfbf131 = 0x7f11005d;

		public static int junk_ahjszce106 = 0x7f11005e;

		public static int junk_aiocmwj256 = 0x7f11005f;

		public static int junk_ajdaejf139 = 0x7f110060;

		public static int junk_alspdwg178 = 0x7f110061;

		public static int junk_anxngzf155 = 0x7f110062;

		public static int junk_apayskj244 = 0x7f110063;

		public static int junk_bajozag156 = 0x7f110064;

		public static int junk_bgqhfae104 = 0x7f110065;

		public static int junk_bmsrhxj257 = 0x7f110066;

		public static int junk_bqnhes18 = 0x7f110067;

		public static int junk_bqqkfsf148 = 0x7f110068;

		public static int junk_bsijld3 = 0x7f110069;

		public static int junk_bvmkdfe109 = 0x7f11006a;

		public static int junk_bvnepqg172 = 0x7f11006b;

		public static int junk_bzibxti227 = 0x7f11006c;

		public static int junk_ccfvulf141 = 0x7f11006d;

		public static int junk_cclshxh205 = 0x7f11006e;

		public static int junk_cdlkmkc62 = 0x7f11006f;

		public static int junk_cfrbwnb39 = 0x7f110070;

		public static int junk_cgipewb48 = 0x7f110071;

		public static int junk_cirxtyh206 = 0x7f110072;

		public static int junk_cltiooc66 = 0x7f110073;

		public static int junk_cnjmfze129 = 0x7f110074;

		public static int junk_cqdjgvh203 = 0x7f110075;

		public static int junk_ctirfnf143 = 0x7f110076;

		public static int junk_cujzgwf152 = 0x7f110077;

		public static int junk_cwqaqxb49 = 0x7f110078;

		public static int junk_cxsozm12 = 0x7f110079;

		public static int junk_damjkid86 = 0x7f11007a;

		public static int junk_daymsmb38 = 0x7f11007b;

		public static int junk_deuucyd102 = 0x7f11007c;

		public static int junk_djegnic60 = 0x7f11007d;

		public static int junk_dkohaxi231 = 0x7f11007e;

		public static int junk_dngblzj259 = 0x7f11007f;

		public static int junk_dnpfawi230 = 0x7f110080;

		public static int junk_doaacbl287 = 0x7f110081;

		public static int junk_drgcpkd88 = 0x7f110082;

		public static int junk_drvjhxf153 = 0x7f110083;

		public static int junk_duhosmc64 = 0x7f110084;

		public static int junk_dvjdzdl289 = 0x7f110085;

		public static int junk_dvwpbjh191 = 0x7f110086;

		public static int junk_dwlxjod92 = 0x7f110087;

		public static int junk_dxxgqcc54 = 0x7f110088;

		public static int junk_dykjvlj245 = 0x7f110089;

		public static int junk_dznndjb35 = 0x7f11008a;

		public static int junk_eddcise122 = 0x7f11008b;

		public static int junk_edzdksc70 = 0x7f11008c;

		public static int junk_efcckai208 = 0x7f11008d;

		public static int junk_eiaycnl299 = 0x7f11008e;

		public static int junk_elvzasb44 = 0x7f11008f;

		public static int junk_eokkijk269 = 0x7f110090;

		public static int junk_etewqg6 = 0x7f110091;

		public static int junk_eudfvsj252 = 0x7f110092;

		public static int junk_eujtxck262 = 0x7f110093;

		public static int junk_eyfsxil294 = 0x7f110094;

		public static int junk_falfmud98 = 0x7f110095;

		public static int junk_fbewfdc55 = 0x7f110096;

		public static int junk_fcxpruj254 = 0x7f110097;

		public static int junk_ffrbcvd99 = 0x7f110098;

		public static int junk_fmcmjtk279 = 0x7f110099;

		public static int junk_foxjgrk277 = 0x7f11009a;

		public static int junk_fpciaed82 = 0x7f11009b;

		public static int junk_fstuthh189 = 0x7f11009c;

		public static int junk_fsytxeh186 = 0x7f11009d;

		public static int junk_ftatndi211 = 0x7f11009e;

		public static int junk_ftpsuuk280 = 0x7f11009f;

		public static int junk_fujezkl296 = 0x7f1100a0;

		public static int junk_furskob40 = 0x7f1100a1;

		public static int junk_fyqauyb50 = 0x7f1100a2;

		public static int junk_gahbakf140 = 0x7f1100a3;

		public static int junk_gchnimf142 = 0x7f1100a4;

		public static int junk_gcmglnj247 = 0x7f1100a5;

		public static int junk_gfvfgqj250 = 0x7f1100a6;

		public static int junk_giltach184 = 0x7f1100a7;

		public static int junk_gjiibtc71 = 0x7f1100a8;

		public static int junk_gqiyocb28 = 0x7f1100a9;

		public static int junk_grvqjcg158 = 0x7f1100aa;

		public static int junk_gsteuab26 = 0x7f1100ab;

		public static int junk_guwizue124 = 0x7f1100ac;

		public static int junk_gvalsth201 = 0x7f1100ad;

		public static int junk_gvmxzie112 = 0x7f1100ae;

		public static int junk_hahoiff135 = 0x7f1100af;

		public static int junk_hckldk10 = 0x7f1100b0;

		public static int junk_hcueivk281 = 0x7f1100b1;

		public static int junk_hepchxd101 = 0x7f1100b2;

		public static int junk_hkithoj248 = 0x7f1100b3;

		public static int junk_hkshjpk275 = 0x7f1100b4;

		public static int junk_hmcxgbh183 = 0x7f1100b5;

		public static int junk_hqhgrcf132 = 0x7f1100b6;

		public static int junk_hvhqmte123 = 0x7f1100b7;

		public static int junk_hzafrwk282 = 0x7f1100b8;

		public static int junk_hzcvhek264 = 0x7f1100b9;

		public static int junk_hzzqllb37 = 0x7f1100ba;

		public static int junk_iapzpjc61 = 0x7f1100bb;

		public static int junk_iarnvqc68 = 0x7f1100bc;

		public static int junk_idtdxik268 = 0x7f1100bd;

		public static int junk_ifjafzk285 = 0x7f1100be;

		public static int junk_ihagdtb45 = 0x7f1100bf;

		public static int junk_ihtvglk271 = 0x7f1100c0;

		public static int junk_ijzabtf149 = 0x7f1100c1;

		public static int junk_ipsbume116 = 0x7f1100c2;

		public static int junk_isvujhk267 = 0x7f1100c3;

		public static int junk_itsaohi215 = 0x7f1100c4;

		public static int junk_itsxnrh199 = 0x7f1100c5;

		public static int junk_ivlrell297 = 0x7f1100c6;

		public static int junk_iwvizke114 = 0x7f1100c7;

		public static int junk_iyhvkih190 = 0x7f1100c8;

		public static int junk_jaaxpeb30 = 0x7f1100c9;

		public static int junk_jfbauwh204 = 0x7f1100ca;

		public static int junk_jkefsle115 = 0x7f1100cb;

		public static int junk_jkwfvhl293 = 0x7f1100cc;

		public static int junk_jmhocak260 = 0x7f1100cd;

		public static int junk_jnibuyf154 = 0x7f1100ce;

		public static int junk_jpoyvee108 = 0x7f1100cf;

		public static int junk_jqlebmh194 = 0x7f1100d0;

		public static int junk_jsweyof144 = 0x7f1100d1;

		public static int junk_jwqslvf151 = 0x7f1100d2;

		public static int junk_jxcgrhc59 = 0x7f1100d3;

		public static int junk_jyurxqi224 = 0x7f1100d4;

		public static int junk_kchokdh185 = 0x7f1100d5;

		public static int junk_kfeoqah182 = 0x7f1100d6;

		public static int junk_kfmyilc63 = 0x7f1100d7;

		public static int junk_khzokrf147 = 0x7f1100d8;

		public static int junk_kloanpc67 = 0x7f1100d9;

		public static int junk_knhajfi213 = 0x7f1100da;

		public static int junk_knmcrqb42 = 0x7f1100db;

		public static int junk_knqaabb27 = 0x7f1100dc;

		public static int junk_korzwri225 = 0x7f1100dd;

		public static int junk_ktduxki218 = 0x7f1100de;

		public static int junk_kyesteg160 = 0x7f1100df;

		public static int junk_lcyvsqh198 = 0x7f1100e0;

		public static int junk_lgsuhkk270 = 0x7f1100e1;

		public static int junk_lilbyfk265 = 0x7f1100e2;

		public static int junk_lishphf137 = 0x7f1100e3;

		public static int junk_lkiavrg173 = 0x7f1100e4;

		public static int junk_logtpge110 = 0x7f1100e5;

		public static int junk_louyqjl295 = 0x7f1100e6;

		public static int junk_lqcpsc2 = 0x7f1100e7;

		public static int junk_lvhoysi226 = 0x7f1100e8;

		public static int junk_lwugjqe120 = 0x7f1100e9;

		public static int junk_mdvxwpd93 = 0x7f1100ea;

		public static int junk_medixl11 = 0x7f1100eb;

		public static int junk_meumllh193 = 0x7f1100ec;

		public static int junk_mfchqej238 = 0x7f1100ed;

		public static int junk_mgoiyyg180 = 0x7f1100ee;

		public static int junk_milophg163 = 0x7f1100ef;

		public static int junk_mivxzaj234 = 0x7f1100f0;

		public static int junk_mkfecgd84 = 0x7f1100f1;

		public static int junk_mnrrtq16 = 0x7f1100f2;

		public static int junk_msnhpfj239 = 0x7f1100f3;

		public static int junk_mtpvfdb29 = 0x7f1100f4;

		public static int junk_myzekng169 = 0x7f1100f5;

		public static int junk_mzxtjx23 = 0x7f1100f6;

		public static int junk_nbbnhok274 = 0x7f1100f7;

		public static int junk_nbudqu20 = 0x7f1100f8;

		public static int junk_ndhdzac52 = 0x7f1100f9;

		public static int junk_nexpsz25 = 0x7f1100fa;

		public static int junk_nfxvxyi232 = 0x7f1100fb;

		public static int junk_nhnabn13 = 0x7f1100fc;

		public static int junk_nhrwycl288 = 0x7f1100fd;

		public static int junk_nitjypb41 = 0x7f1100fe;

		public static int junk_nlycqyj258 = 0x7f1100ff;

		public static int junk_nrrqkyk284 = 0x7f110100;

		public static int junk_nvnlbbe105 = 0x7f110101;

		public static int junk_nxlpvb1 = 0x7f110102;

		public static int junk_nycmixc75 = 0x7f110103;

		public static int junk_nyuyngh188 = 0x7f110104;

		public static int junk_oatflwd100 = 0x7f110105;

		public static int junk_oatkifb31 = 0x7f110106;

		public static int junk_oaumwjg165 = 0x7f110107;

		public static int junk_oegfnbj235 = 0x7f110108;

		public static int junk_ohkfjvg177 = 0x7f110109;

		public static int junk_okglzli219 = 0x7f11010a;

		public static int junk_orixfii216 = 0x7f11010b;

		public static int junk_osedjdg159 = 0x7f11010c;

		public static int junk_pbltpwc74 = 0x7f11010d;

		public static int junk_pccfcrc69 = 0x7f11010e;

		public static int junk_pezqzne117 = 0x7f11010f;

		public static int junk_plsydph197 = 0x7f110110;

		public static int junk_pnjemt19 = 0x7f110111;

		public static int junk_pqzszp15 = 0x7f110112;

		public static int junk_ptflaqk276 = 0x7f110113;

		public static int junk_pvqoqjj243 = 0x7f110114;

		public static int junk_pzpjcad78 = 0x7f110115;

		public static int junk_pzqgrde107 = 0x7f110116;

		public static int junk_qboaxub46 = 0x7f110117;

		public static int junk_qilbquc72 = 0x7f110118;

		public static int junk_qivnvfh187 = 0x7f110119;

		public static int junk_qjgldrb43 = 0x7f11011a;

		public static int junk_qkitedk263 = 0x7f11011b;

		public static int junk_qmmuuig164 = 0x7f11011c;

		public static int junk_qpkbpqd94 = 0x7f11011d;

		public static int junk_qqyeopf145 = 0x7f11011e;

		public static int junk_qsuwcij242 = 0x7f11011f;

		public static int junk_qujeuef134 = 0x7f110120;

		public static int junk_qvkakzb51 = 0x7f110121;

		public static int junk_rbjbybd79 = 0x7f110122;

		public static int junk_rcxzefc57 = 0x7f110123;

		public static int junk_rivakog170 = 0x7f110124;

		public static int junk_rjitvrj251 = 0x7f110125;

		public static int junk_rkpmgei212 = 0x7f110126;

		public static int junk_rlxijcj236 = 0x7f110127;

		public static int junk_rlxzcf5 = 0x7f110128;

		public static int junk_rmczazi233 = 0x7f110129;

		public static int junk_rssvlbc53 = 0x7f11012a;

		public static int junk_rtdpifd83 = 0x7f11012b;

		public static int junk_ryruyxe127 = 0x7f11012c;

		public static int junk_sdhuzsh200 = 0x7f11012d;

		public static int junk_sdlqxhe111 = 0x7f11012e;

		public static int junk_sfqzsgf136 = 0x7f11012f;

		public static int junk_sgcxivb47 = 0x7f110130;

		public static int junk_sgeebkh192 = 0x7f110131;

		public static int junk_shbayr17 = 0x7f110132;

		public static int junk_sscuoh7 = 0x7f110133;

		public static int junk_sywnsvc73 = 0x7f110134;

		public static int junk_szzisdf133 = 0x7f110135;

		public static int junk_tahbmuf150 = 0x7f110136;

		public static int junk_taphgw22 = 0x7f110137;

		public static int junk_tbrviaf130 = 0x7f110138;

		public static int junk_tcloczc77 = 0x7f110139;

		public static int junk_teqeyhd85 = 0x7f11013a;

		public static int junk_tfemsoh196 = 0x7f11013b;

		public static int junk_tkxvagk266 = 0x7f11013c;

		public static int junk_tnfhcfg161 = 0x7f11013d;

		public static int junk_tnpoudj237 = 0x7f11013e;

		public static int junk_tpwytgj240 = 0x7f11013f;

		public static int junk_trscmhj241 = 0x7f110140;

		public static int junk_tvvuxe4 = 0x7f110141;

		public static int junk_txroksd96 = 0x7f110142;

		public static int junk_tygjra0 = 0x7f110143;

		public static int junk_ueaplel290 = 0x7f110144;

		public static int junk_ueyllec56 = 0x7f110145;

		public static int junk_ujaiuhb33 = 0x7f110146;

		public static int junk_ulcekgc58 = 0x7f110147;

		public static int junk_ulctekg166 = 0x7f110148;

		public static int junk_umrbgib34 = 0x7f110149;

		public static int junk_umxjtpg171 = 0x7f11014a;

		public static int junk_urhgomd90 = 0x7f11014b;

		public static int junk_usvafxg179 = 0x7f11014c;

		public static int junk_uzykxuh202 = 0x7f11014d;

		public static int junk_vbyftnd91 = 0x7f11014e;

		public static int junk_vggorbi209 = 0x7f11014f;

		public static int junk_vguvvvi229 = 0x7f110150;

		public static int junk_vhximzh207 = 0x7f110151;

		public static int junk_vigqrni221 = 0x7f110152;

		public static int junk_vircfld89 = 0x7f110153;

		public static int junk_vkyjcoe118 = 0x7f110154;

		public static int junk_vowwrbk261 = 0x7f110155;

		public static int junk_vqgpdml298 = 0x7f110156;

		public static int junk_vqsezzg181 = 0x7f110157;

		public static int junk_vuznmdd81 = 0x7f110158;

		public static int junk_vwznyrd95 = 0x7f110159;

		public static int junk_wcbuigi214 = 0x7f11015a;

		public static int junk_wdmlfzd103 = 0x7f11015b;

		public static int junk_wequmal286 = 0x7f11015c;

		public static int junk_wfalpoi222 = 0x7f11015d;

		public static int junk_wiqabtj253 = 0x7f11015e;

		public static int junk_wnefvmi220 = 0x7f11015f;

		public static int junk_wnlcmve125 = 0x7f110160;

		public static int junk_woowpo14 = 0x7f110161;

		public static int junk_wrayvsg174 = 0x7f110162;

		public static int junk_xbtsbjd87 = 0x7f110163;

		public static int junk_xcbsggb32 = 0x7f110164;

		public static int junk_xcwctug176 = 0x7f110165;

		public static int junk_xdkbfvj255 = 0x7f110166;

		public static int junk_xervure121 = 0x7f110167;

		public static int junk_xfdszqf146 = 0x7f110168;

		public static int junk_xgcbqv21 = 0x7f110169;

		public static int junk_xhjjbpe119 = 0x7f11016a;

		public static int junk_xjbcny24 = 0x7f11016b;

		public static int junk_xjpmwci210 = 0x7f11016c;

		public static int junk_xjrwwlg167 = 0x7f11016d;

		public static int junk_xkzbxye128 = 0x7f11016e;

		public static int junk_xnaceyc76 = 0x7f11016f;

		public static int junk_xpigptd97 = 0x7f110170;

		public static int junk_xvoshmj246 = 0x7f110171;

		public static int junk_xxupawe126 = 0x7f110172;

		public static int junk_yaqnmpi223 = 0x7f110173;

		public static int junk_ybmppsk278 = 0x7f110174;

		public static int junk_yebejxk283 = 0x7f110175;

		public static int junk_yeckaj9 = 0x7f110176;

		public static int junk_yfppenh195 = 0x7f110177;

		public static int junk_ygmlyi8 = 0x7f110178;

		public static int junk_yqlnomg168 = 0x7f110179;

		public static int junk_ysxixgl292 = 0x7f11017a;

		public static int junk_yvbcxmk272 = 0x7f11017b;

		public static int junk_yxfnrui228 = 0x7f11017c;

		public static int junk_yxjrvbg157 = 0x7f11017d;

		public static int junk_zijrvgg162 = 0x7f11017e;

		public static int junk_zoznyje113 = 0x7f11017f;

		public static int junk_zpqtypj249 = 0x7f110180;

		public static int junk_zrobcfl291 = 0x7f110181;

		public static int junk_zvandtg175 = 0x7f110182;

		public static int junk_zvspmif138 = 0x7f110183;

		public static int junk_zwdlfkb36 = 0x7f110184;

		public static int junk_zwlmuji217 = 0x7f110185;

		public static int junk_zyeywnk273 = 0x7f110186;
	}

}
