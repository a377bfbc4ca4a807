package com.lanrania.permission;

public final class R {
    private R() {
    }

    public static final class color {
        public static int dialog_bg_color = 2131034227;
        public static int dialog_cancel_color = 2131034228;
        public static int dialog_title_color = 2131034229;
        private color() {
        }
    }

    public static final class drawable {
        public static int dialog_bg = 2131165639;
        public static int dialog_bg_dark = 2131165640;
        public static int icon_calendar = 2131165691;
        public static int icon_camera = 2131165692;
        public static int icon_microphone = 2131165693;
        public static int icon_orientation = 2131165694;
        public static int icon_photoalbum = 2131165695;
        public static int icon_sensor = 2131165696;
        public static int icon_shutdown_01 = 2131165697;
        public static int icon_store = 2131165698;
        public static int icon_telephone = 2131165699;
        public static int shape_cancel_btn_bg = 2131166169;
        public static int shape_confirm_btn_bg = 2131166171;
        public static int shape_confirm_btn_bgs = 2131166172;
        public static int shape_icon_bg = 2131166184;

        private drawable() {
        }
    }

    public static final class id {
        public static int dialogRoot = 2131230971;
        public static int ivClose = 2131231102;
        public static int rlContent = 2131231310;
        public static int tvCancel = 2131231484;
        public static int tvConfirm = 2131231488;
        public static int tvContent = 2131231489;
        public static int tvTitle = 2131231528;
        public static int tvTop = 2131231529;
        private id() {
        }
    }

    public static final class layout {
        public static int dialog_permission_after = 2131427391;
        public static int dialog_permission_preview = 2131427392;
        public static int dialog_permission_request_tip = 2131427393;
        private layout() {
        }
    }

    public static final class style {
        public static int StyleBaseDialog = 2131886521;
        private style() {
        }
    }
}
