package com.elvefen.vertical.ramps.impossible.stunts.mega.ramp.resources;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        private styleable() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131492894;
        public static final int default_web_client_id = 2131492895;
        public static final int firebase_database_url = 2131492896;
        public static final int gcm_defaultSenderId = 2131492898;
        public static final int google_api_key = 2131492899;
        public static final int google_app_id = 2131492900;
        public static final int google_crash_reporting_api_key = 2131492901;
        public static final int google_storage_bucket = 2131492902;

        private string() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296262;

        private integer() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131230748;
        public static final int adjust_width = 2131230749;
        public static final int none = 2131230819;

        private id() {
        }
    }

    public static final class attr {
        public static final int circleCrop = 2130903113;
        public static final int imageAspectRatio = 2130903177;
        public static final int imageAspectRatioAdjust = 2130903178;

        private attr() {
        }
    }
}
