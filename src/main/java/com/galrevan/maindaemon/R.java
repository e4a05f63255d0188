package com.galrevan.maindaemon;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int p18v_connect_bk = 2130837504;
        public static final int p18v_connect_image = 2130837505;
        public static final int p18v_galrevan = 2130837506;
    }

    public static final class id {
        public static final int tv_code = 2131034116;
        public static final int tv_connect = 2131034113;
        public static final int tv_device = 2131034114;
        public static final int tv_info = 2131034115;
        public static final int tv_title = 2131034112;
    }

    public static final class layout {
        public static final int p18v_ui_connect = 2130903040;
    }

    public static final class string {
        public static final int p18v_app_name = 2130968576;
        public static final int tv_connect = 2130968578;
        public static final int tv_connect_info = 2130968579;
        public static final int tv_disconnect = 2130968580;
        public static final int tv_disconnect_info = 2130968581;
        public static final int tv_title = 2130968577;
        public static final int tv_wlan_connect = 2130968582;
        public static final int tv_wlan_connect_info = 2130968583;
        public static final int tv_wlan_on = 2130968584;
        public static final int tv_wlan_on_info = 2130968585;
    }
}
