package com.brasafen.plugin.fyber;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772005;
        public static final int adSizes = 2130772006;
        public static final int adUnitId = 2130772007;

        public static final int circleCrop = 2130772149;

        public static final int imageAspectRatio = 2130772148;
        public static final int imageAspectRatioAdjust = 2130772147;
    }


    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837605;
    }
    public static final class id {
        public static final int adjust_height = 2131361825;
        public static final int adjust_width = 2131361826;
        public static final int banner_placeholder = 2131361923;

        public static final int none = 2131361810;
        public static final int splash = 2131361947;
        public static final int splash_img_1 = 2131361949;
        public static final int splash_img_full = 2131361948;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427331;
    }
    public static final class layout {
        public static final int linearlayout = 2130903072;
        public static final int splash_full_screen = 2130903097;
        public static final int splash_screen = 2130903098;
    }
    public static final class string {
        public static final int accept = 2131034131;


        public static final int common_google_play_services_enable_button = 2131034148;

        public static final int common_google_play_services_enable_text = 2131034149;
        public static final int common_google_play_services_enable_title = 2131034150;
        public static final int common_google_play_services_install_button = 2131034151;
        public static final int common_google_play_services_install_title = 2131034153;
        public static final int common_google_play_services_notification_ticker = 2131034154;

        public static final int common_google_play_services_unknown_issue = 2131034155;
        public static final int common_google_play_services_unsupported_text = 2131034156;
        public static final int common_google_play_services_update_button = 2131034157;
        public static final int common_google_play_services_update_text = 2131034158;
        public static final int common_google_play_services_update_title = 2131034159;
        public static final int common_google_play_services_updating_text = 2131034160;
        public static final int common_open_on_phone = 2131034162;
        public static final int create_calendar_message = 2131034165;
        public static final int create_calendar_title = 2131034166;
        public static final int decline = 2131034171;

        public static final int store_picture_message = 2131034182;
        public static final int store_picture_title = 2131034183;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131165475;
    }
    
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130772005, 2130772006, 2130772007 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130772147, 2130772148, 2130772149 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

    

    
}
