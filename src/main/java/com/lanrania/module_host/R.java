package com.lanrania.module_host;

public final class R {

    public static final class id {
        public static int adContainer = 2131230799;
        public static int adFrameLayout = 2131230800;
        public static int cancel = 2131230899;
        public static int confirm = 2131230935;
        public static int content = 2131230943;
        public static int ivTabIcon = 2131231116;
        public static int line = 2131231137;
        public static int magicIndicator = 2131231154;
        public static int progressLine = 2131231278;
        public static int title = 2131231442;
        public static int tvTabName = 2131231525;
        public static int tvTitle = 2131231528;
        public static int viewPager = 2131231674;

        private id() {
        }
    }

    private R() {
    }

    public static final class string {
        public static int privacy_agreement_content = 2131821048;
        public static int user_pro_with_wrap = 2131821290;
        public static int user_server_with_wrap = 2131821291;

        private string() {
        }
    }

    public static final class drawable {
        public static int list_shape_progress_splsh = 2131166002;
        public static int shape_dialog_privacy_bg = 2131166173;
        public static int shape_dialog_privacy_confirm_bg = 2131166174;
        public static int shape_hot_page_finish_btn_bg = 2131166183;
        public static int shape_item_add_card_bg = 2131166185;
        public static int shape_item_add_card_btn_bg = 2131166186;
        public static int shape_item_record_card_title_bg = 2131166187;
        public static int shape_progress_splsh = 2131166196;
        public static int shape_progress_splsh_ed = 2131166197;
        public static int shape_read_card_end_bg = 2131166198;
        public static int shape_read_card_going_bg = 2131166199;
        public static int splash_drawable = 2131166206;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427360;
        public static int activity_splash_layout = 2131427363;
        public static int dialog_privacy_agreement = 2131427395;
        public static int item_tab_layout = 2131427410;
        public static int module_host_tab_item_layout = 2131427541;

        private layout() {
        }
    }

    public static final class style {
        public static int AppTheme_NoTitle_FullScreen = 2131886091;
        public static int AppTheme_Splash = 2131886092;
        public static int BaseAppTheme = 2131886366;
        public static int CommonDialogStyle = 2131886373;
        public static int Shape_RoundImageStyle_12 = 2131886515;
        public static int Shape_RoundImageStyle_8 = 2131886517;
        public static int Shape_RoundImageStyle_All_8 = 2131886518;
        public static int StyleBaseDialog = 2131886521;
        public static int StyleBaseTranslucentDialog = 2131886522;
        public static int StyleBaseTranslucentPassClickDialog = 2131886523;
        public static int circleImageStyle = 2131887241;
        public static int dialog = 2131887243;

        private style() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int bottom_edit_bg_color = 2131034159;
        public static int colorAccent = 2131034174;
        public static int colorOnPrimary = 2131034175;
        public static int colorOnSecondary = 2131034176;
        public static int colorPrimary = 2131034177;
        public static int colorPrimaryDark = 2131034178;
        public static int colorPrimaryVariant = 2131034179;
        public static int colorSecondary = 2131034180;
        public static int colorSecondaryVariant = 2131034181;
        public static int host_black = 2131034260;
        public static int host_tab_selected_color = 2131034261;
        public static int host_tab_un_select_color = 2131034262;
        public static int host_white = 2131034263;
        public static int module_main_bg_color = 2131034729;
        public static int other_text_color = 2131034788;
        public static int transparent = 2131034860;
        public static int white = 2131034914;

        private color() {
        }
    }

    public static final class mipmap {
        public static int home_int = 2131623957;
        public static int home_nor = 2131623958;
        public static int profile_int = 2131624013;
        public static int profile_nor = 2131624014;
        public static int return_page = 2131624015;

        private mipmap() {
        }
    }
}
