package com.library.sdk;

public final class R {
    public static final class id {
        public static final int banner_view = 2131755333;
        public static final int banner_view_small = 2131755339;
        public static final int btn_open = 2131755338;
        public static final int img_banner = 2131755334;
        public static final int img_banner_small = 2131755340;
        public static final int img_icon = 2131755335;
        public static final int tv_desc = 2131755337;
        public static final int tv_title = 2131755336;
    }

    public static final class layout {
        public static final int view_banner = 2130968683;
        public static final int view_banner_small = 2130968684;
    }

    public static final class string {
        public static final int notification_error_ssl_cert_invalid = 2131296277;
    }

    public static final class style {
        public static final int mydialog = 2131427715;
    }

    public static final class drawable {
        public static final int banner_bg = 2130837591;
        public static final int btn_normal = 2130837592;
        public static final int btn_press = 2130837593;
        public static final int close_btn = 2130837594;
    }
}
