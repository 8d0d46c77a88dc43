package com.obsavia.happyme;

public final class R {
    public static final class attr {
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int aspectRatio=0x7f010000;
        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int circleCrop=0x7f010003;
        /**
         * Color to use for the "empty" color when drawing the ring.
         * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int emptyColor=0x7f010005;
        /**
         * Color to use for the "fill" color when drawing the ring.
         * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int fillColor=0x7f010004;
        /**
         * <p>Must be a floating point value, such as "<code>1.2</code>".
         */
        public static final int imageAspectRatio=0x7f010002;
        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int imageAspectRatioAdjust=0x7f010001;
        /**
         * Drawable to use as the center bitmap when drawing the ring.
         * <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int bitmap=0x7f010006;
    }
    public static final class array {
        /**
         * Default Texts for Activities layout
         */
        public static final int detail_activities_defaults=0x7f070000;
        /**
         * Default Texts for Business + Events layout
         */
        public static final int detail_business_defaults=0x7f070001;
        /**
         * Default Texts for Business + Events layout
         */
        public static final int detail_events_defaults=0x7f070002;
        /**
         * Default Texts for Nutrition layout
         */
        public static final int detail_nutrition_defaults=0x7f070003;
        /**
         * Default Texts for Social layout
         */
        public static final int detail_social_defaults=0x7f070004;
        public static final int gauge_cursor_text=0x7f070005;
        /**
         * Days of week for "Everything" view of History Tab.
This array starts with the first day of the week and should use 3 letters.
         */
        public static final int history_days_of_week=0x7f070006;
        /**
         * Initials of months for "Everything" view of History Tab
         */
        public static final int history_months=0x7f070007;
        /**
         * Abbreviations (3 letters) of seasons.
Translations can be found in season_xy strings.
         */
        public static final int history_seasons=0x7f070008;
        /**
         * Substitutes for seasons. Same order as history_seasons.
Names are always translated (the same as season_xy strings)
         */
        public static final int period_profile_title_seasons=0x7f070009;
    }
    public static final class color {
        public static final int background=0x7f090000;
        public static final int background_box=0x7f090001;
        public static final int background_box_shadow=0x7f090002;
        public static final int background_header=0x7f090003;
        public static final int background_history=0x7f090004;
        public static final int detail_button=0x7f090005;
        public static final int detail_button_text=0x7f090006;
        public static final int detail_overview_subtitle=0x7f090007;
        public static final int detail_overview_title=0x7f090008;
        public static final int gallery_box=0x7f090009;
        public static final int gauge_box=0x7f09000a;
        public static final int gauge_cursor_text=0x7f09000b;
        public static final int gauge_line=0x7f09000c;
        public static final int gauge_numbers=0x7f09000d;
        public static final int gauge_title=0x7f09000e;
        public static final int happiness_bad=0x7f09000f;
        public static final int happiness_cursor_box=0x7f090010;
        public static final int happiness_good=0x7f090011;
        public static final int happiness_neutral=0x7f090012;
        public static final int happiness_not_set=0x7f090013;
        public static final int happiness_unknown=0x7f090014;
        public static final int happy_me_color=0x7f090015;
        public static final int history_background=0x7f090016;
        public static final int history_bar_bad=0x7f090017;
        public static final int history_bar_good=0x7f090018;
        public static final int history_bar_neutral=0x7f090019;
        public static final int history_bar_unknown=0x7f09001a;
        public static final int history_time_background=0x7f09001b;
        public static final int history_time_text=0x7f09001c;
        public static final int placeholder=0x7f09001d;
        public static final int sleep_empty_ring=0x7f09001e;
        public static final int tab_selected=0x7f09001f;
        public static final int tab_selected_text=0x7f090020;
        public static final int tab_unselected=0x7f090021;
        public static final int tab_unselected_text=0x7f090022;
        public static final int text_color_grey=0x7f090023;
        public static final int text_her_link=0x7f090024;
        public static final int text_primary=0x7f090025;
        public static final int text_secondary=0x7f090026;
        public static final int text_title=0x7f090027;
        public static final int theme_activities=0x7f090028;
        public static final int theme_business=0x7f090029;
        public static final int theme_events=0x7f09002a;
        public static final int theme_home=0x7f09002b;
        public static final int theme_newsfeed=0x7f09002c;
        public static final int theme_nutrition=0x7f09002d;
        public static final int theme_sleep=0x7f09002e;
        public static final int theme_social=0x7f09002f;
        public static final int theme_thoughts=0x7f090030;
        public static final int thoughts_box=0x7f090031;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }
    public static final class drawable {
        public static final int actionbar_tab_background_selector=0x7f020000;
        public static final int actionbar_tab_text_color_selector=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int arrow_left=0x7f020003;
        public static final int arrow_right=0x7f020004;
        public static final int arrow_right_small=0x7f020005;
        public static final int button_detail=0x7f020006;
        public static final int close_button=0x7f020007;
        public static final int common_full_open_on_phone=0x7f020008;
        public static final int common_ic_googleplayservices=0x7f020009;
        public static final int gallery_radio_button=0x7f02000a;
        public static final int gauge_box=0x7f02000b;
        public static final int gauge_cursor=0x7f02000c;
        public static final int gauge_line_mini=0x7f02000d;
        public static final int happiness_btn_aktiv=0x7f02000e;
        public static final int happiness_btn_default=0x7f02000f;
        public static final int happiness_cursor_box=0x7f020010;
        public static final int ic_action_share=0x7f020011;
        public static final int ic_add_pic=0x7f020012;
        public static final int ic_add_pic_small=0x7f020013;
        public static final int ic_add_star=0x7f020014;
        public static final int ic_aktivitaeten=0x7f020015;
        public static final int ic_aktivitaeten_white=0x7f020016;
        public static final int ic_arbeit=0x7f020017;
        public static final int ic_business=0x7f020018;
        public static final int ic_business_white=0x7f020019;
        public static final int ic_calendar=0x7f02001a;
        public static final int ic_ereignisse=0x7f02001b;
        public static final int ic_ereignisse_white=0x7f02001c;
        public static final int ic_ernaehrung=0x7f02001d;
        public static final int ic_ernaehrung_white=0x7f02001e;
        public static final int ic_fb=0x7f02001f;
        public static final int ic_fb_mini=0x7f020020;
        public static final int ic_gedanken=0x7f020021;
        public static final int ic_gedanken_white=0x7f020022;
        public static final int ic_happy=0x7f020023;
        public static final int ic_history_white=0x7f020024;
        public static final int ic_launcher=0x7f020025;
        public static final int ic_notification=0x7f020026;
        public static final int ic_pen=0x7f020027;
        public static final int ic_sad=0x7f020028;
        public static final int ic_schlaf=0x7f020029;
        public static final int ic_schlaf_white=0x7f02002a;
        public static final int ic_settings=0x7f02002b;
        public static final int ic_sleep=0x7f02002c;
        public static final int ic_soziale_kontakte=0x7f02002d;
        public static final int ic_soziale_kontakte_white=0x7f02002e;
        public static final int ic_star_mini=0x7f02002f;
        public static final int ic_twitter=0x7f020030;
        public static final int ic_up_dark=0x7f020031;
        public static final int ic_up_light=0x7f020032;
        public static final int ic_user=0x7f020033;
        public static final int logo=0x7f020034;
        public static final int main_bg_history=0x7f020035;
        public static final int pagi=0x7f020036;
        public static final int pagi_active=0x7f020037;
        public static final int sleep_ring=0x7f020038;
        public static final int temp_happy_gauge_cursor_helper=0x7f020039;
        public static final int thought_box=0x7f02003a;
        public static final int timeline_indicator=0x7f02003b;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f0e0051;
        public static final int above_title=0x7f0e006c;
        public static final int action_cancel=0x7f0e0080;
        public static final int action_delete=0x7f0e007f;
        public static final int action_import_photo=0x7f0e0083;
        public static final int action_okay=0x7f0e0086;
        public static final int action_open_settings=0x7f0e0081;
        public static final int action_settings=0x7f0e0085;
        public static final int action_share=0x7f0e0084;
        public static final int action_take_photo=0x7f0e0082;
        public static final int activity_home_fragment_container=0x7f0e0009;
        /**
         * Adjust image aspect ratio such that larger dimension (width or height) uses MATCH_PARENT, and the
         *           smaller dimension adjusts to uphold image aspect ratio
         */
        public static final int adjust_height=0x7f0e0000;
        /**
         * Adjust image aspect ratio such that smaller dimension (width or height) uses MATCH_PARENT, and the
         *           larger dimension adjusts to uphold image aspect ratio
         */
        public static final int adjust_width=0x7f0e0001;
        public static final int arrow_activities=0x7f0e0029;
        public static final int arrow_business=0x7f0e002d;
        public static final int arrow_events=0x7f0e0039;
        public static final int arrow_nutrition=0x7f0e0021;
        public static final int arrow_sleep=0x7f0e0035;
        public static final int arrow_social=0x7f0e0025;
        public static final int arrow_thoughts=0x7f0e0031;
        public static final int detail=0x7f0e0072;
        public static final int detail_activities_overview_box=0x7f0e0028;
        public static final int detail_activities_overview_subtitle=0x7f0e002b;
        public static final int detail_activities_overview_title=0x7f0e002a;
        public static final int detail_business_overview_box=0x7f0e002c;
        public static final int detail_business_overview_subtitle=0x7f0e002f;
        public static final int detail_business_overview_title=0x7f0e002e;
        public static final int detail_entry_box=0x7f0e0003;
        public static final int detail_entry_container=0x7f0e0005;
        public static final int detail_entry_title=0x7f0e0004;
        public static final int detail_events_overview_box=0x7f0e0038;
        public static final int detail_events_overview_subtitle=0x7f0e003b;
        public static final int detail_events_overview_title=0x7f0e003a;
        public static final int detail_new=0x7f0e0007;
        public static final int detail_nutrition_overview_box=0x7f0e0020;
        public static final int detail_nutrition_overview_subtitle=0x7f0e0023;
        public static final int detail_nutrition_overview_title=0x7f0e0022;
        public static final int detail_placeholder=0x7f0e0006;
        public static final int detail_prototype_container=0x7f0e0008;
        public static final int detail_sleep_overview_box=0x7f0e0034;
        public static final int detail_sleep_overview_subtitle=0x7f0e0037;
        public static final int detail_sleep_overview_title=0x7f0e0036;
        public static final int detail_social_overview_box=0x7f0e0024;
        public static final int detail_social_overview_subtitle=0x7f0e0027;
        public static final int detail_social_overview_title=0x7f0e0026;
        public static final int detail_thoughts_overview_box=0x7f0e0030;
        public static final int detail_thoughts_overview_subtitle=0x7f0e0033;
        public static final int detail_thoughts_overview_title=0x7f0e0032;
        public static final int detail_title=0x7f0e0070;
        public static final int dummy_focus=0x7f0e000a;
        public static final int fragment_container=0x7f0e000c;
        public static final int fragment_her=0x7f0e0057;
        public static final int fragment_history=0x7f0e005e;
        public static final int fragment_lockable_scroll=0x7f0e000b;
        public static final int gallery_box=0x7f0e003c;
        public static final int gauge_box=0x7f0e004d;
        public static final int gauge_cursor=0x7f0e0055;
        public static final int gauge_cursor_box=0x7f0e0052;
        public static final int gauge_cursor_inside=0x7f0e0056;
        public static final int gauge_cursor_msg=0x7f0e0053;
        public static final int gauge_cursor_nr=0x7f0e0054;
        public static final int gauge_line=0x7f0e004f;
        public static final int gauge_line_numbers=0x7f0e0050;
        public static final int gauge_title=0x7f0e004e;
        public static final int happiness=0x7f0e006d;
        public static final int happiness_subtitle=0x7f0e006f;
        public static final int happiness_title=0x7f0e006e;
        public static final int header=0x7f0e0076;
        public static final int header_date=0x7f0e006a;
        public static final int header_title=0x7f0e006b;
        public static final int her_active=0x7f0e0059;
        public static final int her_contents=0x7f0e005c;
        public static final int her_display=0x7f0e005a;
        public static final int her_inactive=0x7f0e0058;
        public static final int her_progressbar=0x7f0e005d;
        public static final int her_scroll=0x7f0e005b;
        public static final int history_bar=0x7f0e0078;
        public static final int history_bar_container=0x7f0e007a;
        public static final int history_bar_placeholder1=0x7f0e007b;
        public static final int history_bar_placeholder3=0x7f0e007c;
        public static final int history_button_everything=0x7f0e0062;
        public static final int history_button_seasons=0x7f0e0061;
        public static final int history_button_weeks=0x7f0e0060;
        public static final int history_horizontal_scroll=0x7f0e0079;
        public static final int history_scroll_background_container=0x7f0e0063;
        public static final int history_scroll_container=0x7f0e0064;
        public static final int history_scroll_placeholder=0x7f0e0065;
        public static final int history_time_text=0x7f0e0077;
        public static final int incl_thought_edit=0x7f0e001f;
        public static final int later=0x7f0e0010;
        public static final int linear_layout=0x7f0e0066;
        public static final int logo_bottom=0x7f0e0074;
        public static final int never=0x7f0e0011;
        public static final int no_data=0x7f0e000d;
        /**
         * Do nothing: normal  aspect ratio for image
         */
        public static final int none=0x7f0e0002;
        public static final int note=0x7f0e0071;
        public static final int note_text=0x7f0e003d;
        public static final int notification_label=0x7f0e0013;
        public static final int notification_switch=0x7f0e0012;
        public static final int notification_timepicker=0x7f0e0014;
        public static final int photo_container=0x7f0e0073;
        public static final int photo_frame=0x7f0e003e;
        public static final int photo_new=0x7f0e0043;
        public static final int photo_new_center=0x7f0e0042;
        public static final int photo_next_img=0x7f0e0040;
        public static final int photo_prev_img=0x7f0e0041;
        public static final int photo_radio_0=0x7f0e0045;
        public static final int photo_radio_1=0x7f0e0046;
        public static final int photo_radio_2=0x7f0e0047;
        public static final int photo_radio_3=0x7f0e0048;
        public static final int photo_radio_4=0x7f0e0049;
        public static final int photo_radio_5=0x7f0e004a;
        public static final int photo_radio_6=0x7f0e004b;
        public static final int photo_radio_7=0x7f0e004c;
        public static final int photo_radio_group=0x7f0e0044;
        public static final int photo_scroll=0x7f0e003f;
        public static final int rate=0x7f0e000f;
        public static final int share_button=0x7f0e0075;
        public static final int sleep_center_sub_text=0x7f0e0018;
        public static final int sleep_center_text=0x7f0e0017;
        public static final int sleep_ring=0x7f0e0016;
        public static final int sleep_ring_container=0x7f0e0015;
        public static final int sleep_ring_touch=0x7f0e0019;
        public static final int text=0x7f0e000e;
        public static final int thought_box=0x7f0e007d;
        public static final int thought_hint=0x7f0e001b;
        public static final int thought_hint_subtitle=0x7f0e001e;
        public static final int thought_hint_title=0x7f0e001d;
        public static final int thought_image=0x7f0e001c;
        public static final int thought_text=0x7f0e007e;
        public static final int thoughts_container=0x7f0e001a;
        public static final int time_scale_filler=0x7f0e005f;
        public static final int top_header=0x7f0e0067;
        public static final int top_header_logo=0x7f0e0068;
        public static final int top_header_text=0x7f0e0069;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_detail=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int activity_period_profile=0x7f030002;
        public static final int activity_rate_us=0x7f030003;
        public static final int activity_settings=0x7f030004;
        public static final int activity_sleep=0x7f030005;
        public static final int activity_thoughts=0x7f030006;
        public static final int fragment_detail_overview=0x7f030007;
        public static final int fragment_gallery=0x7f030008;
        public static final int fragment_happiness=0x7f030009;
        public static final int fragment_her=0x7f03000a;
        public static final int fragment_history=0x7f03000b;
        public static final int fragment_today=0x7f03000c;
        public static final int her_result_share=0x7f03000d;
        public static final int incl_detail=0x7f03000e;
        public static final int incl_her_challenge=0x7f03000f;
        public static final int incl_her_result=0x7f030010;
        public static final int incl_history_bar_and_text=0x7f030011;
        public static final int incl_history_scroll=0x7f030012;
        public static final int incl_thought=0x7f030013;
    }
    public static final class menu {
        public static final int detail_prototype_context=0x7f0d0000;
        public static final int main=0x7f0d0001;
        public static final int new_photo_context=0x7f0d0002;
        public static final int photo_context=0x7f0d0003;
        public static final int rate_us=0x7f0d0004;
        public static final int thoughts=0x7f0d0005;
    }
    public static final class plurals {
        public static final int sleep_hours=0x7f080000;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f050000;
        public static final int retention_notification=0x7f050001;
    }
    public static final class string {
        public static final int action_cancel=0x7f06001e;
        public static final int action_delete=0x7f06001f;
        public static final int action_import_photo=0x7f060020;
        public static final int action_open_settings=0x7f060021;
        public static final int action_settings=0x7f060022;
        public static final int action_share=0x7f060023;
        public static final int action_take_photo=0x7f060024;
        public static final int app_name=0x7f060025;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f06006a;
        public static final int auth_google_play_services_client_google_display_name=0x7f06006b;
        public static final int common_android_wear_notification_needs_update_text=0x7f060000;
        public static final int common_android_wear_update_text=0x7f060001;
        public static final int common_android_wear_update_title=0x7f060002;
        public static final int common_google_play_services_api_unavailable_text=0x7f060003;
        public static final int common_google_play_services_enable_button=0x7f060004;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060006;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060007;
        public static final int common_google_play_services_install_button=0x7f060008;
        public static final int common_google_play_services_install_text_phone=0x7f060009;
        public static final int common_google_play_services_install_text_tablet=0x7f06000a;
        public static final int common_google_play_services_install_title=0x7f06000b;
        public static final int common_google_play_services_invalid_account_text=0x7f06000c;
        public static final int common_google_play_services_invalid_account_title=0x7f06000d;
        public static final int common_google_play_services_needs_enabling_title=0x7f06000e;
        public static final int common_google_play_services_network_error_text=0x7f06000f;
        public static final int common_google_play_services_network_error_title=0x7f060010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f060011;
        public static final int common_google_play_services_notification_ticker=0x7f060012;
        public static final int common_google_play_services_sign_in_failed_text=0x7f060013;
        public static final int common_google_play_services_sign_in_failed_title=0x7f060014;
        public static final int common_google_play_services_unknown_issue=0x7f060015;
        public static final int common_google_play_services_unsupported_text=0x7f060016;
        public static final int common_google_play_services_unsupported_title=0x7f060017;
        public static final int common_google_play_services_update_button=0x7f060018;
        public static final int common_google_play_services_update_text=0x7f060019;
        public static final int common_google_play_services_update_title=0x7f06001a;
        public static final int common_google_play_services_updating_text=0x7f06001b;
        public static final int common_google_play_services_updating_title=0x7f06001c;
        public static final int common_open_on_phone=0x7f06001d;
        /**
         * Title on Activities detail screen when there was activity
         */
        public static final int detail_activities_existing_title=0x7f060026;
        /**
         * Title on Activities detail screen when there was activity today (in history)
         */
        public static final int detail_activities_existing_title_today=0x7f060027;
        public static final int detail_activities_new_hint=0x7f060028;
        /**
         * Title on Activities main screen
         */
        public static final int detail_activities_title=0x7f060029;
        /**
         * (work relevant) Title on Business detail screen when there was activity
         */
        public static final int detail_business_existing_title=0x7f06002a;
        /**
         * (work relevant) Title on Business detail screen when there was activity today
         */
        public static final int detail_business_existing_title_today=0x7f06002b;
        public static final int detail_business_new_hint=0x7f06002c;
        /**
         * (work relevant) Title on Business main screen
         */
        public static final int detail_business_title=0x7f06002d;
        /**
         * Title on Events detail screen when there was activity
         */
        public static final int detail_events_existing_title=0x7f06002e;
        /**
         * Title on Events detail screen when there was activity today
         */
        public static final int detail_events_existing_title_today=0x7f06002f;
        public static final int detail_events_new_hint=0x7f060030;
        /**
         * Title on Events main screen
         */
        public static final int detail_events_title=0x7f060031;
        /**
         * Title on Nutrition detail screen when there was activity
         */
        public static final int detail_nutrition_existing_title=0x7f060032;
        /**
         * Title on Nutrition detail screen when there was activity today
         */
        public static final int detail_nutrition_existing_title_today=0x7f060033;
        public static final int detail_nutrition_new_hint=0x7f060034;
        /**
         * Title on Nutrition main screen
         */
        public static final int detail_nutrition_title=0x7f060035;
        /**
         * Title on Sleep detail screen
         */
        public static final int detail_sleep_title=0x7f060036;
        /**
         * Title on Social detail screen when there was activity
         */
        public static final int detail_social_existing_title=0x7f060037;
        /**
         * Title on Social detail screen when there was activity today
         */
        public static final int detail_social_existing_title_today=0x7f060038;
        public static final int detail_social_new_hint=0x7f060039;
        /**
         * Title on Social main screen
         */
        public static final int detail_social_title=0x7f06003a;
        /**
         * Title on Thoughts detail screen
         */
        public static final int detail_thoughts_title=0x7f06003b;
        public static final int facebook_app_id=0x7f06003c;
        /**
         * Shown on Gauge when no happiness data available
         */
        public static final int happiness_not_set=0x7f06003d;
        /**
         * Title on Happiness screen
         */
        public static final int happiness_title=0x7f06003e;
        public static final int her_business_event=0x7f06003f;
        /**
         * Same as detail_activities_title, but without the /n
         */
        public static final int her_detail_activity=0x7f060040;
        /**
         * Same as detail_events_title, but without the /n
         */
        public static final int her_detail_event=0x7f060041;
        /**
         * Same as detail_nutrition_title, but without the /n
         */
        public static final int her_detail_nutrition=0x7f060042;
        /**
         * Same as detail_social_title, but without the /n
         */
        public static final int her_detail_social=0x7f060043;
        public static final int her_fill_days=0x7f060044;
        /**
         * Shown on Share screen above title "My happiness"
         */
        public static final int her_happiness_above_title_share=0x7f060045;
        /**
         * Title of the Details section in the HER Result screen
         */
        public static final int her_happiness_details_title=0x7f060046;
        /**
         * Subtitle on HER Result page when there was &gt; 0% improvement "You were more happy in %i of your happiness entries"
         * as well as in Challenge section (first boxes)
         */
        public static final int her_happiness_subtitle=0x7f060047;
        /**
         * Title on HER Result page "My happiness"
         */
        public static final int her_happiness_title=0x7f060048;
        /**
         * Shown on Share screen
         */
        public static final int her_happiness_title_share=0x7f060049;
        /**
         * Shown on Share screen above title the label "Challenge it!"
         */
        public static final int her_share_top_header=0x7f06004a;
        /**
         * user-friendly version that includes translated number of days for current selected History period
         */
        public static final int history_period_days=0x7f06004b;
        public static final int history_period_seasons=0x7f06004c;
        public static final int history_period_weeks=0x7f06004d;
        /**
         * Title on History screen
         */
        public static final int history_title=0x7f06004e;
        /**
         * Shown on "Everything" view in History when there is a season with no data.
         */
        public static final int no_data_in_season=0x7f06004f;
        /**
         * Shown when no data was entered at all for the given week of a month.
         */
        public static final int no_data_in_week=0x7f060050;
        public static final int note_hint=0x7f060051;
        /**
         * shown instead of season name on Period Profile
         */
        public static final int period_profile_title_week_x=0x7f060052;
        /**
         * Button label
         */
        public static final int rate_us_later=0x7f060053;
        /**
         * Button label
         */
        public static final int rate_us_never=0x7f060054;
        /**
         * Button label
         */
        public static final int rate_us_rate=0x7f060055;
        /**
         * For Rate us screen
         */
        public static final int rate_us_text=0x7f060056;
        /**
         * Body of the retention notification
         */
        public static final int retention_notification_body=0x7f060057;
        /**
         * Title of the retention notification
         */
        public static final int retention_notification_title=0x7f060058;
        /**
         * Switch label
         */
        public static final int settings_notification_onoff=0x7f060059;
        /**
         * Label when switch turned ON
         */
        public static final int settings_notification_time=0x7f06005a;
        /**
         * Title on Settings screen
         */
        public static final int settings_title=0x7f06005b;
        /**
         * "Hours" text below "7h 30min" on sleep view when goal=0
         */
        public static final int sleep_hours_none=0x7f06005c;
        /**
         * Shown on the sleep ring
         */
        public static final int sleep_sub_text=0x7f06005d;
        /**
         * Label of Tab 0 (further left)
         */
        public static final int tab_history=0x7f06005e;
        /**
         * Label of Tab 1 (further right)
         */
        public static final int tab_today=0x7f06005f;
        /**
         * same as history_title
         */
        public static final int tabs_history=0x7f060060;
        /**
         * same as today_title
         */
        public static final int tabs_today=0x7f060061;
        public static final int thought_hint_subtitle=0x7f060062;
        public static final int thought_hint_title=0x7f060063;
        /**
         * Keep this very short.
Button label
         */
        public static final int thoughts_action_ok=0x7f060064;
        public static final int thoughts_text_hint=0x7f060065;
        /**
         * Toast shown for each detail when adding picture to detail that already has an entry
         */
        public static final int toast_already_exists=0x7f060066;
        public static final int toast_coming_soon=0x7f060067;
        /**
         * Toast shown when adding a photo or note to an existing detail page
         */
        public static final int toast_detail_added=0x7f060068;
        /**
         * Title on Today screen
         */
        public static final int today_title=0x7f060069;
        /**
         *  Client ID (AKA Tracking Id) from global_tracker.xml. 
 */
        public static final int ga_trackingId=0x7f06006c;
        public static final int gcm_defaultSenderId=0x7f06006d;
        public static final int google_app_id=0x7f06006e;
    }
    public static final class style {
        public static final int HappyActionBar=0x7f0c0000;
        public static final int HappyActionBarTabs=0x7f0c0001;
        public static final int HappyTheme=0x7f0c0002;
        public static final int HappyThemeDarkUp=0x7f0c0003;
        public static final int TabTextStyle=0x7f0c0004;
        public static final int TitleTextStyle=0x7f0c0005;
    }
    public static final class xml {
        public static final int global_tracker=0x7f040000;
    }
    public static final class styleable {
        public static final int[] FixedAspectRatioFrameLayout = {
            	0x7f010000
        };
        public static final int FixedAspectRatioFrameLayout_aspectRatio=0;
        public static final int[] LoadingImageView = {
            	0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int LoadingImageView_circleCrop=2;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int[] Ring = {
            	0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int Ring_bitmap=2;
        public static final int Ring_emptyColor=1;
        public static final int Ring_fillColor=0;
    }
}
