package com.gardenix.xgoogle;

/**
 * Wrapper class for the resources.
 */
public final class R {

    /**
     * The styleable class has all the resource ids that are used for styleable in this library.
     */
    public static final class styleable {

        /**
         * The styleable id for LoadingImageView options.
         */
        public static final int[] LoadingImageView = {R.attr.circleCrop,
                R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};

        /**
         * The style id that specifies whether the image is cropped to a circle.
         */
        public static final int LoadingImageView_circleCrop = 0;
        /**
         * The style id that specifies that width/height ratio of the image.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
         * The style id that specifies how the width and height of the image are adjusted.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
         * The styleable id for SignInButton options.
         */
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme,
                R.attr.scopeUris};
        /**
         * The sign-in button size.
         */
        public static final int SignInButton_buttonSize = 0;
        /**
         * The sign-in button color scheme.
         */
        public static final int SignInButton_colorScheme = 1;
        /**
         * The sign-in button scopes uris.
         */
        public static final int SignInButton_scopeUris = 2;
    }
    /**
     * The string class holding string resource ids.
     */
    public static final class string {
        public static final int achievement = 2131492895;
        public static final int achievement_arrogant_toast_text = 2131492896;
        public static final int achievement_humble_toast_text = 2131492897;
        public static final int achievement_leet_toast_text = 2131492898;
        public static final int achievement_prime_toast_text = 2131492899;
        public static final int achievements_exception = 2131492900;
        public static final int choose_difficulty = 2131492903;
        public static final int clear = 2131492904;
        public static final int common_google_play_services_enable_button = 2131492928;
        public static final int common_google_play_services_enable_text =
                2131492929;
        public static final int common_google_play_services_enable_title = 2131492930;
        public static final int common_google_play_services_install_button = 2131492931;
        public static final int common_google_play_services_install_text = 2131492932;
        public static final int common_google_play_services_install_title =
                2131492933;
        public static final int common_google_play_services_notification_ticker =
                2131492934;
        public static final int common_google_play_services_unknown_issue =
                2131492935;
        public static final int common_google_play_services_unsupported_text =
                2131492936;
        public static final int common_google_play_services_update_button =
                2131492937;
        public static final int common_google_play_services_update_text =
                2131492938;
        public static final int common_google_play_services_update_title =
                2131492939;
        public static final int common_google_play_services_updating_text =
                2131492940;
        public static final int common_google_play_services_wear_update_text =
                2131492941;
        public static final int common_open_on_phone = 2131492942;
        public static final int common_signin_button_text = 2131492943;
        public static final int common_signin_button_text_long = 2131492944;
        public static final int digit0 = 2131492946;
        public static final int digit1 = 2131492947;
        public static final int digit2 = 2131492948;
        public static final int digit3 = 2131492949;
        public static final int digit4 = 2131492950;
        public static final int digit5 = 2131492951;
        public static final int digit6 = 2131492952;
        public static final int digit7 = 2131492953;
        public static final int digit8 = 2131492954;
        public static final int digit9 = 2131492955;
        public static final int easy = 2131492956;
        public static final int easy_mode_explanation = 2131492957;
        public static final int fcm_fallback_notification_channel_label = 2131492958;
        public static final int hard = 2131492965;
        public static final int hard_mode_explanation = 2131492966;
        public static final int initial_input = 2131492967;
        public static final int leaderboards_exception = 2131492968;
        public static final int ok = 2131492970;
        public static final int players_exception = 2131492971;
        public static final int see_your_progress = 2131492974;
        public static final int show_achievements = 2131492975;
        public static final int show_leaderboards = 2131492976;
        public static final int sign_in_to_upload_this_score = 2131492977;
        public static final int sign_in_why = 2131492978;
        public static final int sign_out = 2131492979;
        public static final int signed_out_greeting = 2131492980;
        public static final int signin_other_error = 2131492981;
        public static final int status_exception_error = 2131492983;
        public static final int title_activity_main = 2131492984;
        public static final int what_score_do_you_deserve = 2131492985;
        public static final int you_are_signed_in = 2131492986;
        public static final int you_win = 2131492987;
        public static final int your_progress_will_be_uploaded = 2131492988;
    }




    /**
     * The id class holding id resources ids.
     */
    public static final class id {
        public static final int adjust_height = 2131165205;
        public static final int adjust_width = 2131165206;
        public static final int auto = 2131165209;
        public static final int dark = 2131165236;

        public static final int button = 2131165214;
        public static final int center = 2131165218;
        public static final int icon_only = 2131165250;
        public static final int light = 2131165257;

        public static final int none = 2131165268;
        public static final int normal = 2131165269;
        public static final int radio = 2131165279;
        public static final int standard = 2131165308;
        public static final int text = 2131165313;
        public static final int text2 = 2131165314;
        public static final int wide = 2131165326;
        public static final int wrap_content = 2131165328;
    }
    /**
     * The value class holding primitive resource ids.
     */
    public static final class integer {
        public static final int google_play_services_version = 2131230723;
    }

    /**
     * The color class holding color resource ids.
     */
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968640;
        public static final int common_google_signin_btn_text_dark_default =
                2130968641;
        public static final int common_google_signin_btn_text_dark_disabled =
                2130968642;
        public static final int common_google_signin_btn_text_dark_focused =
                2130968643;
        public static final int common_google_signin_btn_text_dark_pressed =
                2130968644;
        public static final int common_google_signin_btn_text_light = 2130968645;
        public static final int common_google_signin_btn_text_light_default =
                2130968646;
        public static final int common_google_signin_btn_text_light_disabled =
                2130968647;
        public static final int common_google_signin_btn_text_light_focused =
                2130968648;
        public static final int common_google_signin_btn_text_light_pressed =
                2130968649;
        public static final int common_google_signin_btn_tint = 2130968650;
    }



    /**
     * The drawable class holding drawable resource ids.
     */
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099760;
        public static final int common_google_signin_btn_icon_dark = 2131099761;
        public static final int common_google_signin_btn_icon_dark_focused =
                2131099762;
        public static final int common_google_signin_btn_icon_dark_normal =
                2131099763;
        public static final int common_google_signin_btn_icon_dark_normal_background =
                2131099764;
        public static final int common_google_signin_btn_icon_disabled = 2131099765;
        public static final int common_google_signin_btn_icon_light = 2131099766;
        public static final int common_google_signin_btn_icon_light_focused =
                2131099767;
        public static final int common_google_signin_btn_icon_light_normal =
                2131099768;
        public static final int common_google_signin_btn_icon_light_normal_background =
                2131099769;
        public static final int common_google_signin_btn_text_dark = 2131099770;
        public static final int common_google_signin_btn_text_dark_focused =
                2131099771;
        public static final int common_google_signin_btn_text_dark_normal =
                2131099772;
        public static final int common_google_signin_btn_text_dark_normal_background =
                2131099773;
        public static final int common_google_signin_btn_text_disabled = 2131099774;
        public static final int common_google_signin_btn_text_light = 2131099775;
        public static final int common_google_signin_btn_text_light_focused =
                2131099776;
        public static final int common_google_signin_btn_text_light_normal =
                2131099777;
        public static final int common_google_signin_btn_text_light_normal_background =
                2131099778;
        public static final int googleg_disabled_color_18 = 2131099779;
        public static final int googleg_standard_color_18 = 2131099780;
    }

    /**
     * The attr class holding attribute resource ids.
     */
    public static final class attr {
        public static final int buttonSize = 2130837561;
        public static final int circleCrop = 2130837574;
        public static final int colorScheme = 2130837588;
        public static final int imageAspectRatio = 2130837641;
        public static final int imageAspectRatioAdjust = 2130837642;
        public static final int scopeUris = 2130837688;
    }
}
