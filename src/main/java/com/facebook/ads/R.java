package com.facebook.ads;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558631;
        public static final int TextAppearance_Compat_Notification_Info = 2131558632;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558633;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558634;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558635;
        public static final int TextAppearance_Compat_Notification_Media = 2131558636;
        public static final int TextAppearance_Compat_Notification_Time = 2131558637;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558638;
        public static final int TextAppearance_Compat_Notification_Title = 2131558639;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558640;
        public static final int Theme_IAPTheme = 2131558665;
        public static final int Widget_Compat_NotificationActionContainer = 2131558747;
        public static final int Widget_Compat_NotificationActionText = 2131558748;

        private style() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131492894;
        public static final int status_bar_notification_info_overflow = 2131492912;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361826;
        public static final int notification_action_tombstone = 2131361827;
        public static final int notification_media_action = 2131361828;
        public static final int notification_media_cancel_action = 2131361829;
        public static final int notification_template_big_media = 2131361830;
        public static final int notification_template_big_media_custom = 2131361831;
        public static final int notification_template_big_media_narrow = 2131361832;
        public static final int notification_template_big_media_narrow_custom = 2131361833;
        public static final int notification_template_custom_big = 2131361834;
        public static final int notification_template_icon_group = 2131361835;
        public static final int notification_template_lines_media = 2131361836;
        public static final int notification_template_media = 2131361837;
        public static final int notification_template_media_custom = 2131361838;
        public static final int notification_template_part_chronometer = 2131361839;
        public static final int notification_template_part_time = 2131361840;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int google_play_services_version = 2131296262;
        public static final int status_bar_notification_info_maxnum = 2131296263;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230726;
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int ad_image_view = 2131230746;
        public static final int adjust_height = 2131230748;
        public static final int adjust_width = 2131230749;
        public static final int async = 2131230753;
        public static final int blocking = 2131230755;
        public static final int cancel_action = 2131230771;
        public static final int center = 2131230772;
        public static final int chronometer = 2131230776;
        public static final int end_padder = 2131230790;
        public static final int forever = 2131230796;
        public static final int icon = 2131230799;
        public static final int icon_group = 2131230800;
        public static final int info = 2131230803;
        public static final int italic = 2131230804;
        public static final int item_touch_helper_previous_elevation = 2131230805;
        public static final int line1 = 2131230810;
        public static final int line3 = 2131230811;
        public static final int media_actions = 2131230814;
        public static final int none = 2131230819;
        public static final int normal = 2131230820;
        public static final int notification_background = 2131230821;
        public static final int notification_main_column = 2131230822;
        public static final int notification_main_column_container = 2131230823;
        public static final int progressBar = 2131230825;
        public static final int radio = 2131230829;
        public static final int right_icon = 2131230831;
        public static final int right_side = 2131230832;
        public static final int status_bar_latest_event_content = 2131230862;
        public static final int text = 2131230867;
        public static final int text2 = 2131230868;
        public static final int time = 2131230871;
        public static final int title = 2131230872;
        public static final int wrap_content = 2131230885;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165278;
        public static final int notification_bg = 2131165279;
        public static final int notification_bg_low = 2131165280;
        public static final int notification_bg_low_normal = 2131165281;
        public static final int notification_bg_low_pressed = 2131165282;
        public static final int notification_bg_normal = 2131165283;
        public static final int notification_bg_normal_pressed = 2131165284;
        public static final int notification_icon_background = 2131165285;
        public static final int notification_template_icon_bg = 2131165286;
        public static final int notification_template_icon_low_bg = 2131165287;
        public static final int notification_tile_bg = 2131165288;
        public static final int notify_panel_notification_icon_bg = 2131165289;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099731;
        public static final int compat_button_inset_vertical_material = 2131099732;
        public static final int compat_button_padding_horizontal_material = 2131099733;
        public static final int compat_button_padding_vertical_material = 2131099734;
        public static final int compat_control_corner_material = 2131099735;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099745;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099746;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099747;
        public static final int notification_action_icon_size = 2131099748;
        public static final int notification_action_text_size = 2131099749;
        public static final int notification_big_circle_margin = 2131099750;
        public static final int notification_content_margin_start = 2131099751;
        public static final int notification_large_icon_height = 2131099752;
        public static final int notification_large_icon_width = 2131099753;
        public static final int notification_main_column_padding_top = 2131099754;
        public static final int notification_media_narrow_margin = 2131099755;
        public static final int notification_right_icon_size = 2131099756;
        public static final int notification_right_side_padding_top = 2131099757;
        public static final int notification_small_icon_background_padding = 2131099758;
        public static final int notification_small_icon_size_as_large = 2131099759;
        public static final int notification_subtext_size = 2131099760;
        public static final int notification_top_pad = 2131099761;
        public static final int notification_top_pad_large_text = 2131099762;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034176;
        public static final int notification_icon_bg_color = 2131034177;
        public static final int notification_material_background_media_default_color = 2131034178;
        public static final int primary_text_default_material_dark = 2131034183;
        public static final int ripple_material_light = 2131034188;
        public static final int secondary_text_default_material_dark = 2131034189;
        public static final int secondary_text_default_material_light = 2131034190;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class attr {
        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int circleCrop = 2130903113;
        public static final int font = 2130903157;
        public static final int fontProviderAuthority = 2130903159;
        public static final int fontProviderCerts = 2130903160;
        public static final int fontProviderFetchStrategy = 2130903161;
        public static final int fontProviderFetchTimeout = 2130903162;
        public static final int fontProviderPackage = 2130903163;
        public static final int fontProviderQuery = 2130903164;
        public static final int fontStyle = 2130903165;
        public static final int fontWeight = 2130903166;
        public static final int imageAspectRatio = 2130903177;
        public static final int imageAspectRatioAdjust = 2130903178;
        public static final int layoutManager = 2130903186;
        public static final int reverseLayout = 2130903233;
        public static final int spanCount = 2130903245;
        public static final int stackFromEnd = 2130903251;

        private attr() {
        }
    }
}
