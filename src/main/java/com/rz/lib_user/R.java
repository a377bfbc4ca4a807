package com.rz.lib_user;

public final class R {
    private R() {
    }
    public static final class drawable {
        public static int select_privacy_bg = 2131166165;

        public static int shape_buy_bottom_bg = 2131166168;

        public static int shape_common_user_btn_bg = 2131166170;

        public static int shape_feedback_bg_light = 2131166175;

        public static int shape_feedback_commit_bg_light = 2131166176;

        public static int shape_good_medal_bg = 2131166179;

        public static int shape_good_sel_bg = 2131166180;

        public static int shape_good_un_sel_bg = 2131166181;

        public static int shape_login_confirm_sel_bg = 2131166188;

        public static int shape_login_confirm_un_sel_bg = 2131166189;

        public static int shape_login_sms_sel_bg = 2131166190;
        public static int shape_mine_bg_dark = 2131166191;

        public static int shape_mine_bg_light = 2131166192;
        public static int shape_one_click_login_btn_bg = 2131166193;

        public static int shape_pay_status = 2131166194;

        public static int shape_setting_item_bg = 2131166200;

        public static int shape_user_evaluation_bg = 2131166201;



        public static int shape_user_evaluation_sign_bg = 2131166202;
        public static int shape_vip_buy_bg = 2131166203;
        public static int shape_vip_buy_common_bg = 2131166204;
        public static int shape_yzm_login_btn_bg = 2131166205;


        private drawable() {
        }
    }
    
    public static final class id {
        /**
         * 背景
         */
        public static int bg = 2131230851;
        public static int btnAliPay = 2131230874;

        public static int btnWechatPay = 2131230890;
        public static int clBottom = 2131230920;
        public static int clCurGood = 2131230921;

        public static int clPayWay = 2131230922;

        public static int clTop = 2131230923;

        public static int clUserInfo = 2131230924;
        /**
         * 副标题
         */
        public static int contentSecondary = 2131230945;

        /**
         * 输入手机号
         */
        public static int edPhone = 2131230998;

        /**
         * 输入验证码
         */
        public static int edSms = 2131230999;

        /**
         * 反馈内容
         */
        public static int etFeedbackContent = 2131231008;
        public static int etPhotoNumber = 2131231009;
        /**
         * 分隔符
         */
        public static int fgx1 = 2131231016;
        public static int imageView = 2131231068;
        public static int imageView2 = 2131231069;
        public static int imageView3 = 2131231070;
        public static int imgBack = 2131231071;
        /**
         * 背景
         */
        public static int imgBg = 2131231072;

        public static int imgCheckBox = 2131231073;

        public static int ivAddPhoto = 2131231093;

        public static int ivAvatar = 2131231095;
        public static int ivBack = 2131231096;
        /**
         * banner
         */
        public static int ivBanner = 2131231097;
        public static int ivCancel = 2131231099;

        public static int ivChoose = 2131231100;
        public static int ivClearPhone = 2131231101;
        public static int ivContent = 2131231103;
        public static int ivDelete = 2131231104;
        public static int ivLogo = 2131231109;
        public static int ivPhoto = 2131231110;
        public static int ivPurchase = 2131231113;
        public static int ivQuitLogin = 2131231114;
        public static int ivTop = 2131231120;
        public static int llUserInfo = 2131231148;

        public static int nsv = 2131231240;
        public static int rvContent = 2131231317;
        public static int rvFeedbackType = 2131231318;

        public static int rvGoods = 2131231320;
        public static int rvPhoto = 2131231321;

        public static int rvUserEvaluationContent = 2131231322;

        public static int tv1 = 2131231479;
        public static int tvAppName = 2131231481;
        public static int tvAppVersion = 2131231482;

        public static int tvCommitFeedback = 2131231486;
        /**
         * 公司版权说明
         */
        public static int tvCompanyName = 2131231487;
        public static int tvContent = 2131231489;
        public static int tvCurGoodDesc = 2131231490;
        public static int tvCurrentPrice = 2131231491;
        public static int tvEvaluationSign = 2131231494;

        public static int tvExit = 2131231495;
        public static int tvFeedbackType = 2131231496;
        public static int tvHH = 2131231502;
        /**
         * 提交登录及状态显示
         */
        public static int tvLogin = 2131231508;
        /**
         * 登录状态
         */
        public static int tvLoginStatusTip = 2131231509;
        public static int tvMM = 2131231510;
        public static int tvMarket = 2131231511;

        public static int tvMedal = 2131231512;
        public static int tvName = 2131231513;

        public static int tvOff = 2131231514;


        public static int tvOriginalPrice = 2131231515;
        public static int tvOtherLogin = 2131231516;
        public static int tvPayWayTitle = 2131231518;
        public static int tvRemarks = 2131231519;
        public static int tvSS = 2131231521;
        /**
         * 发验证码
         */

        public static int tvSms = 2131231523;
        /**
         * title
         */
        public static int tvTitle = 2131231528;
        public static int tvUserName = 2131231531;
        public static int tvVipName = 2131231534;

        public static int tvVipProtocol = 2131231535;

        public static int webView = 2131231688;

        private id() {
        }
    }
    public static final class layout {
        public static int activity_about_us_layout = 2131427356;

        public static int activity_feedback_layout = 2131427358;

        public static int activity_login_layout = 2131427359;
        public static int activity_one_click_login_layout = 2131427361;
        public static int activity_privacy_layout = 2131427362;
        public static int activity_user_manger_layout = 2131427366;
        public static int activity_vip_layout = 2131427368;
        public static int dialog_retention = 2131427396;
        public static int fragment_mine_layout = 2131427401;
        public static int item_feedback_photo_layout = 2131427407;

        public static int item_feedback_type_layout = 2131427408;

        public static int item_setting_layout = 2131427409;

        public static int item_user_evaluation_layout = 2131427412;

        public static int item_vip_goods_layout = 2131427414;
        public static int one_key_login_dialog_top_title_layout = 2131427580;

        private layout() {
        }
    }
    public static final class mipmap {
        public static int aboutus = 2131623936;
        public static int agreement = 2131623939;

        public static int avatar_1 = 2131623940, avatar_2 = 2131623941, avatar_3 = 2131623942, avatar_4 = 2131623943, avatar_5 = 2131623944, avatar_6 = 2131623945;
        public static int banner_vip_activated = 2131623946;

        public static int banner_vip_not_activated = 2131623948;
        public static int feedback = 2131623955;

        public static int icon_aboutme_mine_dark = 2131623965;

        public static int icon_aboutme_mine_light = 2131623966;


        public static int icon_add_photo_advice_dark = 2131623967;

        public static int icon_add_photo_advice_light = 2131623968;

        public static int icon_al_pay = 2131623969;
        public static int icon_close_advice_dark = 2131623970;
        public static int icon_close_advice_light = 2131623971;


        public static int icon_close_pop = 2131623972;

        public static int icon_contactme__mine_dark = 2131623973;

        public static int icon_contactme__mine_light = 2131623974;
        public static int icon_feedback_mine_dark = 2131623975;

        public static int icon_feedback_mine_light = 2131623976;



        public static int icon_privacy_sel_bg = 2131623979;

        public static int icon_privacy_un_sel_bg = 2131623980;
        public static int icon_privacypolicy_mine_dark = 2131623981;

        public static int icon_privacypolicy_mine_light = 2131623982;
        public static int icon_right_mine_dark = 2131623983;

        public static int icon_right_mine_light = 2131623984;

        public static int icon_sel_problem_dark = 2131623985;
        public static int icon_sel_problem_light = 2131623986;

        public static int icon_shutdown_dialog = 2131623987;
        public static int icon_unsel_problem_dark = 2131623988;

        public static int icon_unsel_problem_light = 2131623989;

        public static int icon_use_nor = 2131623990;

        public static int icon_use_sel = 2131623991;

        public static int icon_user_bg_time_s = 2131623992;

        public static int icon_user_icon_time_fh = 2131623993;

        public static int icon_useragreement_mine_dark = 2131623994;

        public static int icon_useragreement_mine_light = 2131623995;
        public static int icon_wx_pay = 2131623996;

        public static int image_header = 2131623999;


        public static int pic_tourist_mine = 2131624008;

        public static int pop_payment_retention = 2131624011;

        public static int privacy = 2131624012;
        public static int return_page = 2131624015;
        public static int return_page_white = 2131624016;
        public static int right = 2131624017;

        private mipmap() {
        }
    }
    public static final class string {
        public static int privacy_user_login = 2131821049;


        public static int user_pro_with_wrap = 2131821290;

        public static int user_server_with_wrap = 2131821291;

        private string() {
        }
    }
    public static final class style {
        public static int CircleStyle = 2131886372;
        public static int Shape_RoundImageStyle_16 = 2131886516;
        public static int StyleBaseDialog = 2131886521;
        public static int circleImageStyle = 2131887241;

        private style() {
        }
    }
}
