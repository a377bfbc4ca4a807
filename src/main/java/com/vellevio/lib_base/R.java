package com.vellevio.lib_base;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int launch_icon = 0x7f070330;
        public static int shape_go_ad_bg = 0x7f0703e1;
        public static int shape_go_pay_bg = 0x7f0703e2;
    }

    public static final class id {
        private id() {}

        public static int click_debounce_action = 0x7f0800ce;
        public static int click_time_stamp = 0x7f0800cf;
        public static int immersion_status_bar_view = 0x7f08016a;
        public static int ivBody = 0x7f08017a;
        public static int ivCancel = 0x7f08017b;
        public static int llBottom = 0x7f0801ab;
        public static int nav_status_bar = 0x7f0801f2;
        public static int tv1 = 0x7f0802f7;
        public static int tvCancel = 0x7f0802fc;
        public static int tvConfirm = 0x7f080300;
    }

    public static final class layout {
        private layout() {}

        public static int dialog_ad_layout = 0x7f0b003b;
        public static int dialog_ad_or_pay_layout = 0x7f0b003c;
        public static int dialog_pay_layout = 0x7f0b003e;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ad_dialog_bg = 0x7f0e0001;
        public static int ic_delete = 0x7f0e0017;
        public static int ic_delete_gray = 0x7f0e0018;
        public static int icon_pay_close_pop = 0x7f0e0029;
        public static int pop_payment_ad = 0x7f0e0048;
        public static int pop_payment_guide = 0x7f0e0049;
    }

    public static final class string {
        private string() {}

        public static int base_app_exit_one_more_press = 0x7f110022;
        public static int default_loading = 0x7f110037;
    }

    public static final class style {
        private style() {}

        public static int StyleBaseDialog = 0x7f1201b9;
    }
}
