package com.calroren.pineapplehub;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int ic_notification = 2131165362;
        public static int ic_stat_name = 2131165364;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int gcm_defaultSenderId = 2131755084;
        public static int google_api_key = 2131755085;
        public static int google_app_id = 2131755086;
        public static int google_crash_reporting_api_key = 2131755087;
        public static int google_storage_bucket = 2131755088;
        public static int home_url = 2131755218;
        public static int project_id = 2131755217;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_PineAppleHub = 2131820671;
        public static int Theme_PineAppleHub = 2131821393;

        private style() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131035083;

        private color() {
        }
    }

    public static final class id {
        public static int swipeRefreshLayout = 2131231181;
        public static int webview = 2131231251;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {
        }
    }
}
