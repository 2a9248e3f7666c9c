/*
 * Holds a flat table of named int constants and nothing else. There are no methods, no instance
 * fields and no setup logic, so no state changes at run time and no call order applies. Every
 * field is public, static, final and set from an int literal, which makes each one a compile-time
 * constant. Callers read them as ViewIds.NAME, and the compiler copies the number into the calling
 * code rather than looking the field up when the program runs.
 */
package com.vk.catalog2.core;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one and instances can be created, but an instance holds no data of
 * its own because every field is static.
 */
public final class ViewIds {
    /**
     * Java names are case-sensitive, so CIRCLE here and circle further down are two separate
     * constants with different values, 2131361793 and 2131362374, which are 581 apart. Typing the
     * wrong case still compiles and silently yields the other number.
     */
    public static final int CIRCLE = 2131361793;

    /**
     * The two all-capital names come first because capital letters have lower character codes than
     * lowercase ones. Values are not consecutive across the table: FLOWER is 2131361796 and the
     * next field is 2131361810, so no field here holds the numbers in between.
     */
    public static final int FLOWER = 2131361796;

    /**
     * Each field is a compile-time constant, so javac writes its literal value into every class
     * that reads it. Changing a number in this file reaches a caller only after that caller is
     * recompiled as well; until then it keeps the old value.
     */
    public static final int accessibility_action_clickable_span = 2131361810;

    /**
     * The accessibility_custom_action_N fields are 32 constants for suffixes 0 to 31, with values
     * running from 2131361811 to 2131361842 without gaps. Their order follows the suffix as text,
     * not as a number: _0 is 2131361811, _1 is 2131361812 and _10 is 2131361813. Adding N to the
     * _0 value therefore gives the wrong field from N = 2 onward.
     */
    public static final int accessibility_custom_action_0 = 2131361811;

    public static final int accessibility_custom_action_1 = 2131361812;

    /**
     * Traced: _10 is 2131361813, directly after _1 at 2131361812, because the text "10" through
     * "19" sorts before "2".
     */
    public static final int accessibility_custom_action_10 = 2131361813;

    public static final int accessibility_custom_action_11 = 2131361814;

    public static final int accessibility_custom_action_12 = 2131361815;

    public static final int accessibility_custom_action_13 = 2131361816;

    public static final int accessibility_custom_action_14 = 2131361817;

    public static final int accessibility_custom_action_15 = 2131361818;

    public static final int accessibility_custom_action_16 = 2131361819;

    public static final int accessibility_custom_action_17 = 2131361820;

    public static final int accessibility_custom_action_18 = 2131361821;

    public static final int accessibility_custom_action_19 = 2131361822;

    /**
     * _2 is 2131361823. The sum 2131361811 + 2 gives 2131361813, which is _10, so mapping a number
     * to one of these fields needs an explicit lookup rather than arithmetic on a base value.
     */
    public static final int accessibility_custom_action_2 = 2131361823;

    public static final int accessibility_custom_action_20 = 2131361824;

    public static final int accessibility_custom_action_21 = 2131361825;

    public static final int accessibility_custom_action_22 = 2131361826;

    public static final int accessibility_custom_action_23 = 2131361827;

    public static final int accessibility_custom_action_24 = 2131361828;

    public static final int accessibility_custom_action_25 = 2131361829;

    public static final int accessibility_custom_action_26 = 2131361830;

    public static final int accessibility_custom_action_27 = 2131361831;

    public static final int accessibility_custom_action_28 = 2131361832;

    public static final int accessibility_custom_action_29 = 2131361833;

    /**
     * _3 is 2131361834 and _30 and _31 follow at 2131361835 and 2131361836. After that, _4 through
     * _9 take 2131361837 to 2131361842.
     */
    public static final int accessibility_custom_action_3 = 2131361834;

    public static final int accessibility_custom_action_30 = 2131361835;

    public static final int accessibility_custom_action_31 = 2131361836;

    public static final int accessibility_custom_action_4 = 2131361837;

    public static final int accessibility_custom_action_5 = 2131361838;

    public static final int accessibility_custom_action_6 = 2131361839;

    public static final int accessibility_custom_action_7 = 2131361840;

    public static final int accessibility_custom_action_8 = 2131361841;

    /**
     * _9 closes the run at 2131361842. The next field, action, is 2131361847, so 2131361843 to
     * 2131361846 belong to no field in this class.
     */
    public static final int accessibility_custom_action_9 = 2131361842;

    /**
     * action and action0 are distinct constants, 2131361847 and 2131361848. The trailing digit is
     * just part of the name, and no other action1 or action2 field exists here to form a series.
     */
    public static final int action = 2131361847;

    public static final int action0 = 2131361848;

    public static final int actionContent = 2131361849;

    public static final int action_bar = 2131361850;

    public static final int action_bar_activity_content = 2131361851;

    public static final int action_bar_container = 2131361852;

    public static final int action_bar_root = 2131361853;

    public static final int action_bar_spinner = 2131361854;

    public static final int action_bar_subtitle = 2131361855;

    public static final int action_bar_title = 2131361856;

    public static final int action_check_icon = 2131361859;

    /**
     * action_container 2131361860 and action_content 2131361861 differ by one letter in their
     * names and by one in value. Comparisons must use the exact field, because a typo in the name
     * still selects a valid constant.
     */
    public static final int action_container = 2131361860;

    public static final int action_content = 2131361861;

    public static final int action_context_bar = 2131361862;

    public static final int action_divider = 2131361865;

    public static final int action_edit = 2131361866;

    public static final int action_icon = 2131361868;

    public static final int action_image = 2131361869;

    public static final int action_link_icon = 2131361870;

    public static final int action_link_text = 2131361871;

    public static final int action_menu_divider = 2131361872;

    public static final int action_menu_presenter = 2131361873;

    public static final int action_mode_bar = 2131361874;

    public static final int action_mode_bar_stub = 2131361875;

    public static final int action_mode_close_button = 2131361876;

    public static final int action_retry = 2131361878;

    public static final int action_subtitle = 2131361881;

    public static final int action_text = 2131361882;

    public static final int action_title = 2131361883;

    public static final int actions = 2131361884;

    public static final int actionsBackground = 2131361885;

    public static final int actions_block = 2131361886;

    public static final int actions_button = 2131361887;

    public static final int actions_container = 2131361888;

    public static final int actions_message = 2131361889;

    public static final int active_indicator = 2131361891;

    public static final int activity_chooser_view_content = 2131361893;

    /**
     * add is 2131361901, add_audio_view is 2131361903 and add_video is 2131361916. Names that
     * share a prefix do not get neighbouring values when other entries sort between them.
     */
    public static final int add = 2131361901;

    public static final int add_audio_view = 2131361903;

    public static final int add_video = 2131361916;

    public static final int additional_view_frame = 2131361917;

    public static final int adjust_height = 2131361920;

    public static final int adjust_width = 2131361921;

    public static final int ads_button = 2131361924;

    public static final int ads_panel = 2131361925;

    public static final int ads_title = 2131361926;

    public static final int alertTitle = 2131361938;

    public static final int ampm_hitspace = 2131361944;

    public static final int ampm_label = 2131361945;

    public static final int anchor = 2131361947;

    public static final int anim_pack = 2131361949;

    public static final int animator = 2131361951;

    public static final int app_bar_layout = 2131361957;

    public static final int appbar = 2131361967;

    public static final int appbar_shadow_view = 2131361968;

    public static final int artist = 2131361978;

    public static final int artist_foreground_dim = 2131361979;

    public static final int artist_genre = 2131361980;

    public static final int artist_header_background = 2131361981;

    public static final int artist_header_image = 2131361982;

    public static final int artist_listen_all = 2131361983;

    public static final int artist_name = 2131361984;

    public static final int async = 2131361985;

    public static final int attach_link = 2131362020;

    /**
     * audio_action is 2131362069 and audion_actions is 2131362107. These are two unrelated
     * constants whose names differ by a single letter.
     */
    public static final int audio_action = 2131362069;

    public static final int audio_artist = 2131362070;

    public static final int audio_checkbox = 2131362084;

    public static final int audio_chevron = 2131362085;

    public static final int audio_description = 2131362087;

    public static final int audio_description_title = 2131362088;

    public static final int audio_duration = 2131362089;

    public static final int audio_explicit = 2131362090;

    public static final int audio_frame = 2131362091;

    public static final int audio_image = 2131362092;

    public static final int audio_menu = 2131362094;

    public static final int audio_number = 2131362098;

    public static final int audio_play_pause_btn = 2131362099;

    public static final int audio_play_pause_btn_icon = 2131362100;

    public static final int audio_playing_indicator = 2131362104;

    public static final int audio_title = 2131362106;

    public static final int audion_actions = 2131362107;

    public static final int auto = 2131362115;

    public static final int auto_fit = 2131362117;

    public static final int automatic = 2131362118;

    /**
     * avatar, avatar_button, avatar_hover, avatar_image_view and avatar_wrapper are 2131362123,
     * 2131362124, 2131362127, 2131362128 and 2131362132. The gaps show that sorted neighbours need
     * not be adjacent numbers.
     */
    public static final int avatar = 2131362123;

    public static final int avatar_button = 2131362124;

    public static final int avatar_hover = 2131362127;

    public static final int avatar_image_view = 2131362128;

    public static final int avatar_wrapper = 2131362132;

    public static final int back_btn = 2131362134;

    public static final int backspace_btn = 2131362137;

    public static final int badge = 2131362138;

    public static final int balance = 2131362139;

    public static final int banner_image = 2131362144;

    public static final int banners_pager = 2131362146;

    public static final int bar_container = 2131362147;

    public static final int bar_content = 2131362148;

    public static final int bcb_cancel = 2131362151;

    public static final int bcb_send = 2131362152;

    public static final int bcb_send_counter = 2131362153;

    public static final int bcb_send_text = 2131362154;

    public static final int bday_button = 2131362155;

    public static final int bday_list = 2131362156;

    public static final int bg = 2131362158;

    public static final int big_button = 2131362160;

    public static final int big_button_image = 2131362161;

    public static final int big_button_text = 2131362162;

    public static final int birthdays_layout_root = 2131362165;

    public static final int block_controls = 2131362168;

    public static final int block_image = 2131362169;

    public static final int block_seekbar = 2131362170;

    public static final int block_title = 2131362171;

    public static final int blocking = 2131362175;

    public static final int bm_counter = 2131362176;

    public static final int bm_icon = 2131362177;

    public static final int bmsb_error = 2131362178;

    public static final int bmsb_progress = 2131362179;

    public static final int bmsb_subtitle = 2131362180;

    public static final int bmsb_title = 2131362181;

    public static final int bold = 2131362190;

    public static final int boom_logo = 2131362192;

    public static final int bottom = 2131362194;

    public static final int bottom_bar = 2131362195;

    public static final int bottom_divider = 2131362199;

    public static final int bottom_guideline = 2131362201;

    public static final int bottom_navigation_shadow = 2131362207;

    public static final int bottom_panel = 2131362208;

    public static final int bottom_shadow = 2131362209;

    public static final int bottom_sheet_content_holder = 2131362210;

    public static final int broadcastErrorText = 2131362218;

    public static final int broadcastTop = 2131362219;

    public static final int broadcast_close = 2131362220;

    public static final int broadcast_error = 2131362221;

    public static final int broadcast_error_cancel_button = 2131362222;

    public static final int broadcast_error_retry_button = 2131362223;

    public static final int broadcast_error_sub_text = 2131362224;

    public static final int broadcast_fade_bottom = 2131362225;

    public static final int broadcast_fade_up = 2131362226;

    public static final int broadcast_main_holder = 2131362228;

    public static final int broadcast_progress = 2131362229;

    public static final int broadcast_top_holder = 2131362230;

    public static final int broadcast_top_holder_center = 2131362231;

    public static final int broadcast_top_holder_left = 2131362232;

    public static final int btn_action = 2131362246;

    public static final int btn_empty = 2131362259;

    /**
     * button is 2131362276 and buttonPanel is 2131362277. The camel-case name sorts next to the
     * plain one because the letter P comes before the underscore in character codes.
     */
    public static final int button = 2131362276;

    public static final int buttonPanel = 2131362277;

    public static final int button_container = 2131362283;

    public static final int button_layout = 2131362291;

    public static final int button_space = 2131362297;

    public static final int buttons_container = 2131362301;

    public static final int buttons_divider = 2131362302;

    public static final int buy_container_notes = 2131362305;

    public static final int buy_music_subscription_btn = 2131362306;

    public static final int bv_bottom_sheet_container = 2131362307;

    public static final int bv_controls = 2131362308;

    public static final int bv_dim = 2131362309;

    public static final int cancel = 2131362318;

    public static final int cancel_action = 2131362320;

    public static final int caption_button = 2131362325;

    public static final int caption_title = 2131362327;

    public static final int catalog_click_event = 2131362338;

    public static final int catalog_ui_test_list = 2131362339;

    public static final int catalog_ui_test_show_all_btn = 2131362340;

    public static final int catalog_video_large_item_restriction = 2131362341;

    /**
     * center is 2131362348, followed by centerCrop (2131362349) and centerInside (2131362350)
     * ahead of center_crop (2131362352) and center_inside (2131362355). Capital letters sort
     * before the underscore, so each camel-case spelling lands before its underscore twin.
     */
    public static final int center = 2131362348;

    /**
     * centerCrop and center_crop are different constants even though they use the same words, as
     * are centerInside and center_inside. A value taken from one spelling never equals the other,
     * so code switching on these must list the exact spelling it receives.
     */
    public static final int centerCrop = 2131362349;

    public static final int centerInside = 2131362350;

    public static final int center_crop = 2131362352;

    public static final int center_crop_upscale = 2131362353;

    public static final int center_inside = 2131362355;

    public static final int center_view = 2131362357;

    public static final int checkItems = 2131362367;

    public static final int check_item_text = 2131362368;

    public static final int checkbox = 2131362369;

    public static final int chevron = 2131362370;

    public static final int chronometer = 2131362373;

    public static final int circle = 2131362374;

    public static final int circular = 2131362375;

    public static final int cl_root_container = 2131362381;

    public static final int clear_container = 2131362384;

    public static final int clicks_count_label = 2131362387;

    public static final int clicks_count_value = 2131362388;

    public static final int clicks_ratio_count_label = 2131362389;

    public static final int clicks_ratio_count_value = 2131362390;

    /**
     * close is 2131362395, close_btn 2131362396, close_button 2131362398 and close_icon
     * 2131362399. Each is its own constant, so matching a close action means checking whichever of
     * these the caller actually uses.
     */
    public static final int close = 2131362395;

    public static final int close_btn = 2131362396;

    public static final int close_button = 2131362398;

    public static final int close_icon = 2131362399;

    public static final int collapsing_layout = 2131362404;

    public static final int comment_textinputlayout = 2131362489;

    public static final int comments = 2131362490;

    public static final int common_friends = 2131362494;

    public static final int common_friends_container = 2131362495;

    public static final int common_friends_title = 2131362496;

    public static final int community_image = 2131362499;

    public static final int community_title = 2131362501;

    public static final int container = 2131362511;

    public static final int content = 2131362512;

    public static final int contentPanel = 2131362513;

    public static final int content_animator = 2131362514;

    public static final int content_container = 2131362517;

    public static final int coordinator = 2131362530;

    public static final int counter = 2131362533;

    public static final int cover = 2131362539;

    public static final int custom = 2131362563;

    public static final int customContent = 2131362564;

    public static final int customPanel = 2131362565;

    public static final int custom_bottom_container = 2131362569;

    public static final int dark = 2131362573;

    public static final int date_picker_day = 2131362579;

    public static final int date_picker_header = 2131362580;

    public static final int date_picker_month = 2131362581;

    public static final int date_picker_month_and_day = 2131362582;

    public static final int date_picker_year = 2131362583;

    public static final int day_picker_selected_date_layout = 2131362585;

    public static final int decor_content_parent = 2131362591;

    public static final int default_activity_button = 2131362592;

    /**
     * desc_team_a and desc_team_b are 2131362601 and 2131362602, so b is a + 1 here. The same
     * holds for the icon_team, name_team and score_team pairs further down.
     */
    public static final int desc_team_a = 2131362601;

    public static final int desc_team_b = 2131362602;

    public static final int description = 2131362603;

    public static final int design_bottom_sheet = 2131362613;

    public static final int design_menu_item_action_area = 2131362614;

    public static final int design_menu_item_action_area_stub = 2131362615;

    public static final int design_menu_item_text = 2131362616;

    public static final int design_navigation_view = 2131362617;

    public static final int designed_bottom_sheet = 2131362618;

    public static final int dialog_button = 2131362626;

    public static final int dim = 2131362646;

    public static final int disable_music_ad = 2131362650;

    public static final int discount = 2131362655;

    public static final int divider = 2131362659;

    public static final int done = 2131362676;

    public static final int done_button = 2131362677;

    /**
     * dot1, dot2 and dot3 are 2131362679, 2131362680 and 2131362681, and dots follows at
     * 2131362682. Here the digit suffix does match the offset from 2131362678, but only because it
     * never exceeds one digit.
     */
    public static final int dot1 = 2131362679;

    public static final int dot2 = 2131362680;

    public static final int dot3 = 2131362681;

    public static final int dots = 2131362682;

    public static final int drag_view = 2131362688;

    public static final int dropdown = 2131362691;

    public static final int duration = 2131362693;

    public static final int duration_holder = 2131362695;

    public static final int dynamic = 2131362699;

    public static final int edit = 2131362708;

    public static final int edit_btn = 2131362711;

    public static final int edit_query = 2131362719;

    public static final int emoji_button = 2131362734;

    public static final int empty_wrapper = 2131362745;

    public static final int end = 2131362746;

    public static final int end_broadcast_alert_view_cancel = 2131362747;

    public static final int end_broadcast_alert_view_ok = 2131362748;

    public static final int end_padder = 2131362749;

    public static final int error = 2131362753;

    public static final int error_button = 2131362754;

    public static final int error_layout = 2131362758;

    public static final int error_retry = 2131362760;

    public static final int error_text = 2131362762;

    public static final int error_view = 2131362764;

    public static final int etv_search = 2131362771;

    public static final int expand_activities_button = 2131362774;

    public static final int expanded_menu = 2131362777;

    public static final int explicit = 2131362779;

    public static final int fast_scroller = 2131362781;

    public static final int fave = 2131362783;

    public static final int favorites_button = 2131362793;

    public static final int feedback_close = 2131362797;

    public static final int feedback_send_button = 2131362798;

    public static final int fill = 2131362800;

    public static final int filled = 2131362803;

    public static final int filter_date_sort_type_title = 2131362807;

    public static final int filter_high_quality = 2131362808;

    public static final int filter_length_sort_type_title = 2131362809;

    public static final int filter_safe = 2131362813;

    public static final int filter_sort_type_title = 2131362814;

    /**
     * first_divider is 2131362818 and second_divider is 2131364808, far apart. Fields whose names
     * pair up by meaning can still sit anywhere in the table, because position follows the first
     * word of the name.
     */
    public static final int first_divider = 2131362818;

    public static final int first_image = 2131362819;

    public static final int first_photo = 2131362822;

    /**
     * fitBottomStart is 2131362824 and has no underscore twin. The next four camel-case names run
     * from 2131362825 to 2131362828.
     */
    public static final int fitBottomStart = 2131362824;

    /**
     * Each fit constant in camel case is four below its underscore twin here: fitCenter 2131362825
     * and fit_center 2131362829, fitEnd 2131362826 and fit_end 2131362830, fitStart 2131362827 and
     * fit_start 2131362831, fitXY 2131362828 and fit_xy 2131362832.
     */
    public static final int fitCenter = 2131362825;

    public static final int fitEnd = 2131362826;

    public static final int fitStart = 2131362827;

    public static final int fitXY = 2131362828;

    public static final int fit_center = 2131362829;

    public static final int fit_end = 2131362830;

    public static final int fit_start = 2131362831;

    public static final int fit_xy = 2131362832;

    public static final int fixed = 2131362833;

    public static final int fl_additional_custom_content_container = 2131362843;

    public static final int fl_bg_left_part = 2131362849;

    public static final int fl_bg_right_part = 2131362850;

    public static final int fl_buttons = 2131362854;

    public static final int fl_custom_tip_container = 2131362863;

    public static final int fl_foreground = 2131362875;

    public static final int fl_like_button_container = 2131362879;

    public static final int fl_notification_container = 2131362887;

    public static final int fl_photo_container = 2131362893;

    public static final int focusCrop = 2131362933;

    public static final int footer = 2131362935;

    public static final int forever = 2131362937;

    public static final int fragment_container = 2131362942;

    public static final int fragment_holder = 2131362943;

    public static final int fragment_wrapper = 2131362944;

    public static final int friends = 2131362957;

    public static final int friends_photos = 2131362964;

    public static final int friends_text = 2131362966;

    public static final int fullscreen = 2131362970;

    public static final int fv_on_tab = 2131362971;

    public static final int fv_seekBar = 2131362972;

    public static final int ghost_view = 2131363008;

    public static final int gift_bday_user = 2131363011;

    public static final int gift_button = 2131363012;

    public static final int go_button = 2131363013;

    public static final int gone = 2131363016;

    public static final int grid = 2131363035;

    public static final int group_divider = 2131363052;

    public static final int group_photo = 2131363056;

    public static final int guideline = 2131363078;

    public static final int hardware = 2131363080;

    public static final int header = 2131363086;

    public static final int header_container = 2131363089;

    public static final int header_divider = 2131363090;

    public static final int header_icon = 2131363091;

    public static final int header_shadow = 2131363093;

    public static final int header_title = 2131363095;

    public static final int help_hint = 2131363096;

    public static final int hide_action = 2131363102;

    public static final int holiday_container = 2131363119;

    public static final int home = 2131363120;

    public static final int horizontal = 2131363122;

    public static final int horizontal_bottom_guideline = 2131363123;

    public static final int horizontal_guideline = 2131363125;

    public static final int horizontal_guideline_left = 2131363126;

    public static final int hour_space = 2131363128;

    public static final int hours = 2131363129;

    public static final int hybrid = 2131363131;

    public static final int icon = 2131363137;

    public static final int icon_bday_user = 2131363141;

    public static final int icon_frame = 2131363142;

    public static final int icon_group = 2131363143;

    public static final int icon_holiday = 2131363144;

    public static final int icon_meta = 2131363145;

    public static final int icon_only = 2131363146;

    public static final int icon_play = 2131363147;

    public static final int icon_progress = 2131363148;

    /**
     * icon_team_a is 2131363149 and icon_team_b is 2131363150, one apart like the other team
     * pairs.
     */
    public static final int icon_team_a = 2131363149;

    public static final int icon_team_b = 2131363150;

    public static final int icon_wrap = 2131363153;

    /**
     * A field named id is just one more int constant, 2131363154. The name has no special meaning
     * to Java.
     */
    public static final int id = 2131363154;

    public static final int image = 2131363199;

    public static final int image_barrier = 2131363205;

    public static final int include = 2131363212;

    public static final int indicator = 2131363214;

    public static final int info = 2131363216;

    public static final int info_icon = 2131363219;

    public static final int info_subtitle = 2131363222;

    public static final int info_title = 2131363224;

    public static final int input_text = 2131363229;

    public static final int inside = 2131363230;

    public static final int inverse = 2131363241;

    public static final int invisible = 2131363242;

    public static final int invited_photo = 2131363244;

    public static final int italic = 2131363247;

    public static final int item_touch_helper_previous_elevation = 2131363261;

    public static final int ivClose = 2131363264;

    public static final int ivEndIcon = 2131363265;

    public static final int iv_avatar = 2131363277;

    public static final int iv_close = 2131363285;

    public static final int iv_empty = 2131363297;

    public static final int iv_explicit = 2131363299;

    public static final int iv_filled_like = 2131363302;

    public static final int iv_focus_track = 2131363303;

    public static final int iv_icon = 2131363310;

    public static final int iv_icon_cancel = 2131363313;

    public static final int iv_icon_left = 2131363314;

    public static final int iv_icon_params = 2131363315;

    public static final int iv_icon_right = 2131363316;

    public static final int iv_icon_search = 2131363317;

    public static final int iv_icon_third = 2131363318;

    public static final int iv_icon_voice = 2131363319;

    public static final int iv_likes = 2131363323;

    public static final int iv_move = 2131363332;

    public static final int iv_next_close = 2131363338;

    public static final int iv_play_pause = 2131363350;

    public static final int iv_verified = 2131363386;

    public static final int keyboard_popup_tag = 2131363389;

    public static final int label = 2131363391;

    public static final int labeled = 2131363394;

    public static final int largeLabel = 2131363396;

    public static final int left = 2131363405;

    public static final int left_container = 2131363406;

    public static final int left_guideline = 2131363407;

    public static final int light = 2131363462;

    public static final int like = 2131363463;

    public static final int likes = 2131363464;

    /**
     * line1 and line3 are 2131363467 and 2131363468. Their values are consecutive even though the
     * suffixes skip 2, because no line2 field is declared.
     */
    public static final int line1 = 2131363467;

    public static final int line3 = 2131363468;

    public static final int linear = 2131363469;

    public static final int linearLayout = 2131363470;

    public static final int link = 2131363474;

    public static final int list = 2131363475;

    public static final int listMode = 2131363476;

    public static final int list_item = 2131363479;

    public static final int listview_background_shape = 2131363481;

    public static final int liveAnnounceText = 2131363482;

    public static final int liveAnnounceUserPic = 2131363483;

    public static final int liveChatActionLinkHolder = 2131363484;

    public static final int liveChatNewComments = 2131363485;

    public static final int liveChatRecycle = 2131363486;

    public static final int liveCommentText = 2131363487;

    public static final int liveCommentUser = 2131363488;

    public static final int liveCommentUserPic = 2131363489;

    public static final int liveCommentUserSelf = 2131363490;

    public static final int liveDonationAdd = 2131363491;

    public static final int liveDonationComboFactor = 2131363492;

    public static final int liveDonationComboFactorHolder = 2131363493;

    public static final int liveDonationGift = 2131363494;

    public static final int liveDonationGiftText = 2131363495;

    public static final int liveDonationMaskable = 2131363496;

    public static final int liveDonationSuperLight = 2131363497;

    public static final int liveDonationSuperText = 2131363498;

    public static final int liveDonationUserImage = 2131363499;

    public static final int liveDonationUserName = 2131363500;

    public static final int liveEndAddButton = 2131363501;

    public static final int liveEndAddImgButton = 2131363502;

    public static final int liveEndDelimiter = 2131363503;

    public static final int liveEndRecommended = 2131363504;

    public static final int liveEndStoryAddButton = 2131363505;

    public static final int liveEndStoryGotoProfileButton = 2131363506;

    public static final int liveEndStoryShareButton = 2131363507;

    public static final int liveEndStoryStartSteamingButton = 2131363508;

    public static final int liveEndStoryStartStreamingHint = 2131363509;

    public static final int liveEndStoryText = 2131363510;

    public static final int liveEndStoryUserImage = 2131363511;

    public static final int liveEndStoryUserName = 2131363512;

    public static final int liveEndStoryViewBack = 2131363513;

    public static final int liveEndStoryViewTimeBarHolder = 2131363514;

    public static final int liveEndStoryViewTimeBarNew = 2131363515;

    public static final int liveEndText = 2131363516;

    public static final int liveEndUserImage = 2131363517;

    public static final int liveEndUserName = 2131363518;

    public static final int liveEndViewBack = 2131363519;

    public static final int liveEndViewContainer1 = 2131363520;

    public static final int liveEndViewContainer2 = 2131363521;

    public static final int liveEndViewLinear = 2131363522;

    public static final int liveEndViewTopLinearHolder = 2131363523;

    public static final int liveEndWatchNext = 2131363524;

    public static final int liveErrorButton = 2131363525;

    public static final int liveErrorText = 2131363526;

    public static final int liveGiftImg = 2131363527;

    public static final int liveGiftPrice = 2131363528;

    public static final int liveGiftSelector = 2131363529;

    public static final int liveGiftTop = 2131363530;

    public static final int liveGiftsBalance = 2131363531;

    public static final int liveGiftsHolder = 2131363532;

    public static final int liveGiftsProgress = 2131363533;

    public static final int liveGiftsRecycle = 2131363534;

    public static final int liveGiftsSendButt = 2131363535;

    public static final int liveGiftsSendTextCancel = 2131363536;

    public static final int liveGiftsSendTextSend = 2131363537;

    public static final int liveRecommendedBacker = 2131363538;

    public static final int liveRecommendedError = 2131363539;

    public static final int liveRecommendedHolder = 2131363540;

    public static final int liveRecommendedImg = 2131363541;

    public static final int liveRecommendedName = 2131363542;

    public static final int liveRecommendedProgress = 2131363543;

    public static final int liveRecommendedRecycler = 2131363544;

    public static final int liveRecommendedTimeBar = 2131363545;

    public static final int liveRecommendedTop = 2131363546;

    public static final int liveRecommendedVerified = 2131363547;

    public static final int liveRecommendedView = 2131363548;

    public static final int liveRecommendedViews = 2131363549;

    public static final int liveRestriction = 2131363550;

    public static final int liveSpectatorsBalance = 2131363551;

    public static final int liveSpectatorsBalanceIcon = 2131363552;

    public static final int liveSpectatorsContainer1 = 2131363553;

    public static final int liveSpectatorsContainer2 = 2131363554;

    public static final int liveSpectatorsImage = 2131363555;

    public static final int liveSpectatorsLiveBadgeNew = 2131363556;

    public static final int liveSpectatorsMaskable = 2131363557;

    public static final int liveSpectatorsName = 2131363558;

    public static final int liveSpectatorsTime = 2131363559;

    public static final int liveSpectatorsTimeIcon = 2131363560;

    public static final int liveSpectatorsVerified = 2131363561;

    public static final int liveSpectatorsViewers = 2131363562;

    public static final int liveSpectatorsViewersIcon = 2131363563;

    public static final int liveSwipePager = 2131363565;

    public static final int liveSwipeRecommended = 2131363566;

    public static final int liveTexture = 2131363567;

    public static final int liveTextureHolder = 2131363568;

    public static final int liveTooltipContentHolder = 2131363569;

    public static final int liveTooltipOutsideBackground = 2131363570;

    public static final int liveTooltipParentForAnimate = 2131363571;

    public static final int liveTooltipTriangle = 2131363572;

    public static final int liveUpcomingText = 2131363573;

    /**
     * The liveVideoMenu camel-case fields run from 2131363574 to 2131363582, and each has a
     * snake-case counterpart in the live_video_ block with a different value. For example,
     * liveVideoMenuAddBan is 2131363574 while live_video_add_ban is 2131363636.
     */
    public static final int liveVideoMenuAddBan = 2131363574;

    public static final int liveVideoMenuBlockNotifications = 2131363575;

    public static final int liveVideoMenuCopy = 2131363576;

    public static final int liveVideoMenuRemoveBan = 2131363577;

    public static final int liveVideoMenuRemoveFromMyVideos = 2131363578;

    public static final int liveVideoMenuReport = 2131363579;

    public static final int liveVideoMenuRepost = 2131363580;

    public static final int liveVideoMenuSaveToMyVideos = 2131363581;

    public static final int liveVideoMenuUnBlockNotifications = 2131363582;

    public static final int liveViewBack = 2131363583;

    public static final int liveViewClose = 2131363584;

    public static final int liveViewError = 2131363585;

    public static final int liveViewFadeBottom = 2131363586;

    public static final int liveViewFadeUp = 2131363587;

    public static final int liveViewMainHolder = 2131363588;

    public static final int liveViewProgress = 2131363589;

    public static final int liveViewTopHolder = 2131363590;

    /**
     * liveWritebaMiddleHolder is 2131363591 and liveWritebarActionCreate is 2131363592. The
     * shorter prefix sorts first because M comes before r in character codes.
     */
    public static final int liveWritebaMiddleHolder = 2131363591;

    public static final int liveWritebarActionCreate = 2131363592;

    public static final int liveWritebarActionGo = 2131363593;

    public static final int liveWritebarActionGoBig = 2131363594;

    public static final int liveWritebarActionHolder = 2131363595;

    public static final int liveWritebarEdit = 2131363596;

    public static final int liveWritebarEmoji = 2131363597;

    public static final int liveWritebarEmojiHodler = 2131363598;

    public static final int liveWritebarEmojiNew = 2131363599;

    public static final int liveWritebarGifts = 2131363600;

    public static final int liveWritebarHolder = 2131363601;

    public static final int liveWritebarMasks = 2131363602;

    public static final int liveWritebarSend = 2131363603;

    public static final int liveWritebarSendLike = 2131363604;

    public static final int liveWritebarSendMessageIcon = 2131363605;

    public static final int liveWritebarSuper = 2131363606;

    /**
     * liveWritebarToggle (2131363607) is directly followed by live_action_link_change
     * (2131363608). Every camelCase live name sorts before the live_ names because capital letters
     * come before the underscore.
     */
    public static final int liveWritebarToggle = 2131363607;

    public static final int live_action_link_change = 2131363608;

    public static final int live_action_link_delete = 2131363609;

    public static final int live_action_link_goto = 2131363610;

    public static final int live_broadcast_friends_text = 2131363614;

    public static final int live_broadcast_friends_users_holder = 2131363615;

    public static final int live_end_broadcast_delete = 2131363617;

    public static final int live_end_broadcast_play = 2131363618;

    public static final int live_end_broadcast_publish = 2131363619;

    public static final int live_end_broadcast_settings_holder = 2131363620;

    public static final int live_end_broadcast_settings_keep_story_check = 2131363621;

    public static final int live_end_broadcast_settings_keep_story_holder = 2131363622;

    public static final int live_end_broadcast_settings_keep_wall_check = 2131363623;

    public static final int live_end_broadcast_settings_keep_wall_holder = 2131363624;

    public static final int live_end_broadcast_settings_selected = 2131363625;

    public static final int live_end_broadcast_stat = 2131363626;

    public static final int live_end_broadcast_text = 2131363627;

    public static final int live_end_broadcast_users_avatars = 2131363628;

    public static final int live_end_broadcast_users_text = 2131363629;

    public static final int live_now_button = 2131363633;

    public static final int live_now_holder = 2131363634;

    public static final int live_now_recycler = 2131363635;

    /**
     * live_video_add_ban through live_video_unblock_notifications span 2131363636 to 2131363646.
     * live_video_hide_from_stories (2131363639) has no liveVideoMenu twin, so the two blocks are
     * not one-to-one.
     */
    public static final int live_video_add_ban = 2131363636;

    public static final int live_video_block_notifications = 2131363637;

    public static final int live_video_copy = 2131363638;

    public static final int live_video_hide_from_stories = 2131363639;

    public static final int live_video_remove_ban = 2131363640;

    public static final int live_video_remove_from_my_videos = 2131363641;

    public static final int live_video_report = 2131363642;

    public static final int live_video_repost = 2131363643;

    public static final int live_video_save_to_my_videos = 2131363644;

    public static final int live_video_swipe_layout = 2131363645;

    public static final int live_video_unblock_notifications = 2131363646;

    public static final int live_view_add_button = 2131363647;

    public static final int live_view_menu_button = 2131363648;

    public static final int live_viewers_error_holder = 2131363649;

    public static final int live_viewers_progress = 2131363650;

    public static final int live_viewers_recycler = 2131363651;

    public static final int live_viewers_reload = 2131363652;

    /**
     * llTitleContainer is 2131363653 and ll_header is 2131363675. The capital T sorts before the
     * underscore, which places the camel-case name first despite a gap of 22.
     */
    public static final int llTitleContainer = 2131363653;

    public static final int ll_header = 2131363675;

    public static final int ll_search_container = 2131363694;

    public static final int load_more_error = 2131363707;

    public static final int load_more_progress = 2131363708;

    public static final int loading = 2131363711;

    public static final int loading_and_error_view = 2131363712;

    public static final int lottie_layer_name = 2131363731;

    public static final int lyrics = 2131363733;

    public static final int masked = 2131363743;

    public static final int match_header = 2131363758;

    public static final int match_info = 2131363759;

    public static final int matches_button = 2131363760;

    public static final int matches_list = 2131363761;

    public static final int media_actions = 2131363762;

    public static final int media_deprecated_restriction_view = 2131363763;

    public static final int media_restriction_view = 2131363764;

    public static final int medium = 2131363765;

    public static final int menu = 2131363783;

    public static final int message = 2131363824;

    /**
     * message_one is 2131363825 and message_two is 2131363827, so a value lies between them that
     * belongs to no field here.
     */
    public static final int message_one = 2131363825;

    public static final int message_two = 2131363827;

    public static final int mi_copy_link = 2131363846;

    public static final int mi_delete_own_playlist = 2131363847;

    public static final int mi_download = 2131363848;

    public static final int mi_go_to_artists = 2131363849;

    public static final int mi_play_next = 2131363850;

    public static final int mi_share = 2131363851;

    public static final int mi_toggle_follow = 2131363852;

    public static final int middle_guideline = 2131363854;

    public static final int mike_gradient = 2131363855;

    public static final int milkshake_activation_image = 2131363856;

    public static final int milkshake_activation_text = 2131363857;

    public static final int milkshake_loading_logo = 2131363858;

    public static final int milkshake_loading_progress = 2131363859;

    public static final int mini = 2131363865;

    public static final int mini_app_about = 2131363866;

    public static final int mini_app_cache = 2131363869;

    public static final int mini_app_delete = 2131363870;

    public static final int mini_app_fave = 2131363872;

    public static final int mini_app_notification = 2131363874;

    public static final int mini_app_qr = 2131363875;

    public static final int mini_app_report = 2131363876;

    public static final int mini_app_share = 2131363877;

    public static final int minutes = 2131363879;

    public static final int minutes_space = 2131363880;

    public static final int modern_left_btn = 2131363884;

    public static final int modern_search = 2131363885;

    public static final int modern_toolbar = 2131363887;

    public static final int month_text_view = 2131363900;

    public static final int more = 2131363901;

    public static final int more_btn = 2131363902;

    public static final int more_video = 2131363903;

    public static final int msv_action = 2131363923;

    public static final int msv_actions_container = 2131363924;

    public static final int msv_back_btn = 2131363925;

    public static final int msv_bg_left_part = 2131363926;

    public static final int msv_bg_right_part = 2131363927;

    public static final int msv_close = 2131363928;

    public static final int msv_icon_search = 2131363929;

    public static final int msv_inner_container = 2131363930;

    public static final int msv_query = 2131363931;

    public static final int msv_secondary_action = 2131363932;

    public static final int mtrl_child_content_container = 2131363933;

    public static final int mtrl_internal_children_alpha_tag = 2131363934;

    public static final int muisc_playlist_layout_blue_foreground = 2131363935;

    public static final int multi_matches_container = 2131363936;

    public static final int multi_users_bday_container = 2131363937;

    public static final int multiply = 2131363940;

    public static final int music_action_add_remove_from_favorites = 2131363941;

    public static final int music_action_add_to_favorites = 2131363942;

    public static final int music_action_add_to_my_music = 2131363943;

    public static final int music_action_add_to_playlist = 2131363944;

    public static final int music_action_broadcast = 2131363945;

    public static final int music_action_btn = 2131363946;

    public static final int music_action_btn_icon = 2131363947;

    public static final int music_action_btn_text = 2131363948;

    public static final int music_action_button = 2131363949;

    public static final int music_action_copy_link = 2131363950;

    public static final int music_action_edit = 2131363951;

    public static final int music_action_go_to_artists = 2131363952;

    public static final int music_action_go_to_community = 2131363953;

    public static final int music_action_header = 2131363954;

    public static final int music_action_play_next = 2131363955;

    public static final int music_action_play_similar = 2131363956;

    public static final int music_action_podcast_item = 2131363957;

    public static final int music_action_remove_from_current_playlist = 2131363958;

    public static final int music_action_remove_from_my_music = 2131363959;

    public static final int music_action_share = 2131363960;

    public static final int music_action_share_to_story = 2131363961;

    public static final int music_action_show_all_albums = 2131363962;

    public static final int music_action_show_all_playlists = 2131363963;

    public static final int music_action_toggle_download = 2131363964;

    public static final int music_add_playlist_btn = 2131363965;

    public static final int music_artist_header_container = 2131363966;

    public static final int music_artist_list_container = 2131363967;

    public static final int music_artist_page_container = 2131363968;

    public static final int music_artist_section = 2131363969;

    public static final int music_attach_button = 2131363970;

    public static final int music_attach_button_label = 2131363971;

    public static final int music_block_title = 2131363972;

    public static final int music_bottom_actions_header = 2131363973;

    public static final int music_cancel_dialog = 2131363974;

    public static final int music_device_restriction_notification = 2131363975;

    /**
     * music_empty_btn_1 and music_empty_btn_2 are 2131363976 and 2131363977, so _2 is _1 + 1.
     */
    public static final int music_empty_btn_1 = 2131363976;

    public static final int music_empty_btn_2 = 2131363977;

    public static final int music_empty_container = 2131363978;

    public static final int music_empty_description = 2131363979;

    public static final int music_empty_icon = 2131363980;

    public static final int music_empty_scroll_view = 2131363981;

    public static final int music_empty_title = 2131363982;

    public static final int music_explicit = 2131363983;

    public static final int music_filter_name = 2131363984;

    public static final int music_left_btn = 2131363986;

    public static final int music_playlist_attach_music_button = 2131363990;

    public static final int music_playlist_background_image = 2131363991;

    public static final int music_playlist_content_list = 2131363992;

    public static final int music_playlist_non_bounced_app_bar_layout = 2131363993;

    public static final int music_playlist_snippet_item_pause_state_btn = 2131363994;

    public static final int music_playlist_snippet_item_position = 2131363995;

    public static final int music_playlist_snippet_item_subtitle = 2131363996;

    public static final int music_playlist_snippet_item_title = 2131363997;

    public static final int music_playlists_button = 2131363998;

    public static final int music_playlists_counter = 2131363999;

    public static final int music_recycler = 2131364005;

    public static final int music_refresh_layout = 2131364006;

    public static final int music_restriction_action_button = 2131364007;

    public static final int music_restriction_content = 2131364009;

    public static final int music_restriction_image = 2131364010;

    public static final int music_restriction_title = 2131364013;

    public static final int music_right_btn = 2131364014;

    public static final int music_search = 2131364015;

    public static final int music_search_container = 2131364016;

    public static final int music_search_page_container = 2131364017;

    public static final int music_search_states_container = 2131364018;

    public static final int music_search_view = 2131364019;

    public static final int music_show_all_btn = 2131364020;

    public static final int music_shuffle_btn = 2131364021;

    public static final int music_special_action_btn = 2131364022;

    public static final int music_special_description = 2131364023;

    /**
     * music_special_img_1 through music_special_img_8 run from 2131364024 to 2131364031 without
     * gaps, so img_N equals 2131364023 + N; for example, img_5 is 2131364028. The base 2131364023
     * is music_special_description. This arithmetic holds only because the suffixes stay single
     * digits, unlike the accessibility run near the top.
     */
    public static final int music_special_img_1 = 2131364024;

    public static final int music_special_img_2 = 2131364025;

    public static final int music_special_img_3 = 2131364026;

    public static final int music_special_img_4 = 2131364027;

    public static final int music_special_img_5 = 2131364028;

    public static final int music_special_img_6 = 2131364029;

    public static final int music_special_img_7 = 2131364030;

    public static final int music_special_img_8 = 2131364031;

    public static final int music_special_title = 2131364032;

    public static final int music_subscription_agreement_more = 2131364033;

    public static final int music_subscription_details_content = 2131364034;

    public static final int music_subscription_details_title = 2131364035;

    public static final int music_subscription_error_description = 2131364036;

    public static final int music_subscription_error_more = 2131364037;

    public static final int music_subscription_error_title = 2131364038;

    /**
     * music_subscription_option_1 to _5 are 2131364039 to 2131364043, consecutive and in suffix
     * order for the same single-digit reason.
     */
    public static final int music_subscription_option_1 = 2131364039;

    public static final int music_subscription_option_2 = 2131364040;

    public static final int music_subscription_option_3 = 2131364041;

    public static final int music_subscription_option_4 = 2131364042;

    public static final int music_subscription_option_5 = 2131364043;

    public static final int music_subscription_payment_info_badge = 2131364044;

    public static final int music_subscription_payment_info_details = 2131364045;

    public static final int music_subscription_payment_info_label = 2131364046;

    public static final int music_subscription_payment_info_topic_divider = 2131364047;

    public static final int music_subscription_payment_management_url = 2131364048;

    public static final int music_subscription_purchase_btn = 2131364049;

    public static final int music_subscription_purchase_details = 2131364050;

    public static final int music_subscription_purchase_label = 2131364051;

    public static final int music_subscription_title = 2131364052;

    public static final int music_title = 2131364057;

    public static final int music_toolbar = 2131364058;

    public static final int name_bday_user = 2131364063;

    /**
     * name_team_a is 2131364069 and name_team_b is 2131364070, again one apart.
     */
    public static final int name_team_a = 2131364069;

    public static final int name_team_b = 2131364070;

    public static final int navigation_header_container = 2131364073;

    public static final int navigation_spinner = 2131364074;

    public static final int negative_button = 2131364084;

    public static final int next = 2131364108;

    public static final int none = 2131364113;

    public static final int normal = 2131364114;

    public static final int note = 2131364117;

    public static final int note_container = 2131364118;

    public static final int notification = 2131364119;

    public static final int notification_background = 2131364121;

    public static final int notification_main_column = 2131364123;

    public static final int notification_main_column_container = 2131364124;

    public static final int notification_root = 2131364125;

    public static final int notifications_button = 2131364127;

    public static final int off = 2131364132;

    public static final int ok_button = 2131364134;

    public static final int old_price = 2131364136;

    public static final int on = 2131364139;

    public static final int online = 2131364145;

    public static final int online_composite_background = 2131364146;

    public static final int options_container = 2131364156;

    public static final int outline = 2131364158;

    public static final int outside = 2131364159;

    public static final int owner_image = 2131364166;

    public static final int owner_name = 2131364167;

    public static final int owner_photo = 2131364168;

    public static final int pack_added = 2131364169;

    public static final int pack_added_icon = 2131364170;

    public static final int pack_added_text = 2131364171;

    public static final int pack_author = 2131364172;

    public static final int pack_buy = 2131364173;

    public static final int pack_gift = 2131364174;

    public static final int pack_image = 2131364175;

    public static final int pack_image_bg = 2131364176;

    public static final int pack_name = 2131364177;

    public static final int pack_subsubtitle = 2131364178;

    public static final int pack_subtitle = 2131364179;

    public static final int pack_title = 2131364180;

    public static final int packed = 2131364181;

    public static final int page_indicator = 2131364189;

    public static final int page_indicator_background = 2131364190;

    public static final int pager = 2131364196;

    public static final int paginated_list = 2131364200;

    public static final int parallax = 2131364202;

    public static final int parent = 2131364206;

    public static final int parentContent = 2131364207;

    public static final int parentPanel = 2131364208;

    public static final int parent_matrix = 2131364210;

    public static final int part_view = 2131364214;

    public static final int pb_loading = 2131364221;

    public static final int percent = 2131364226;

    public static final int photo = 2131364236;

    public static final int photo_wrap = 2131364261;

    public static final int photos = 2131364262;

    public static final int pin = 2131364281;

    public static final int pinned_msg_container = 2131364283;

    public static final int pinned_msg_content = 2131364284;

    /**
     * play is 2131364292, play_all 2131364293, play_button 2131364294 and play_pause 2131364295,
     * while playpause is 2131364331. The two pause spellings differ by 36. Because every field is
     * a constant variable, any of them can serve as a switch case label, and two labels with the
     * same value in one switch would fail to compile.
     */
    public static final int play = 2131364292;

    public static final int play_all = 2131364293;

    public static final int play_button = 2131364294;

    public static final int play_pause = 2131364295;

    public static final int player_layout = 2131364299;

    public static final int player_navigation_shadow = 2131364300;

    public static final int player_view_progress = 2131364305;

    public static final int playlist_blocked_container = 2131364307;

    public static final int playlist_collapsed_title = 2131364308;

    public static final int playlist_description = 2131364309;

    public static final int playlist_download_btn = 2131364310;

    public static final int playlist_edit_btn = 2131364311;

    public static final int playlist_empty_btn = 2131364312;

    public static final int playlist_empty_label = 2131364313;

    public static final int playlist_explicit = 2131364314;

    public static final int playlist_follow_btn = 2131364315;

    public static final int playlist_follow_toggle_btn = 2131364316;

    public static final int playlist_footer = 2131364317;

    public static final int playlist_foreground_image = 2131364318;

    public static final int playlist_header_layout = 2131364319;

    public static final int playlist_header_layout_buttons = 2131364320;

    public static final int playlist_image = 2131364321;

    public static final int playlist_info = 2131364322;

    public static final int playlist_listen_btn = 2131364323;

    public static final int playlist_menu = 2131364324;

    public static final int playlist_owner = 2131364325;

    public static final int playlist_owner_text = 2131364326;

    /**
     * playlist_snippet1 and playlist_snippet2 are 2131364327 and 2131364328, adjacent.
     */
    public static final int playlist_snippet1 = 2131364327;

    public static final int playlist_snippet2 = 2131364328;

    public static final int playlist_title = 2131364329;

    public static final int playlist_unfollow_btn = 2131364330;

    public static final int playpause = 2131364331;

    public static final int plus_sign = 2131364332;

    public static final int positive_button = 2131364415;

    public static final int post_status = 2131364430;

    public static final int poster_name_view = 2131364436;

    public static final int prev = 2131364519;

    public static final int preview = 2131364520;

    public static final int price = 2131364522;

    public static final int primary_button = 2131364524;

    public static final int privacy_icon = 2131364530;

    public static final int profile = 2131364540;

    public static final int progress = 2131364592;

    public static final int progress_circular = 2131364594;

    public static final int progress_horizontal = 2131364595;

    public static final int progress_view = 2131364598;

    public static final int promo_list = 2131364600;

    public static final int ptr_content = 2131364606;

    public static final int ptr_progress = 2131364607;

    public static final int ptr_text = 2131364608;

    public static final int quality_container = 2131364655;

    public static final int query = 2131364657;

    public static final int query_static = 2131364658;

    public static final int question_holder = 2131364659;

    public static final int radio = 2131364662;

    public static final int rating_bar = 2131364665;

    public static final int record = 2131364674;

    /**
     * recycle is 2131364677, recycler 2131364678 and recycler_view 2131364682. These are three
     * distinct constants that are easy to confuse in a lookup.
     */
    public static final int recycle = 2131364677;

    public static final int recycler = 2131364678;

    public static final int recycler_view = 2131364682;

    public static final int refresh_layout = 2131364684;

    public static final int remove = 2131364688;

    public static final int remove_from_album = 2131364689;

    public static final int remove_from_community = 2131364692;

    public static final int repeat = 2131364693;

    public static final int replay = 2131364697;

    public static final int resize = 2131364705;

    public static final int resources = 2131364706;

    public static final int restart = 2131364707;

    public static final int retry = 2131364710;

    public static final int reverse = 2131364713;

    public static final int reversed = 2131364714;

    public static final int right = 2131364716;

    public static final int right_guideline = 2131364717;

    public static final int right_icon = 2131364719;

    public static final int right_side = 2131364722;

    public static final int rpb_list = 2131364730;

    public static final int rv_emoji = 2131364732;

    public static final int rv_stickers = 2131364736;

    public static final int safe_container = 2131364738;

    public static final int satellite = 2131364740;

    public static final int save_btn = 2131364742;

    public static final int save_image_matrix = 2131364743;

    public static final int save_non_transition_alpha = 2131364744;

    public static final int save_scale_type = 2131364745;

    public static final int score = 2131364752;

    /**
     * score_team_a is 2131364754 and score_team_b is 2131364755, one apart, while score itself is
     * 2131364752.
     */
    public static final int score_team_a = 2131364754;

    public static final int score_team_b = 2131364755;

    public static final int screen = 2131364757;

    public static final int scrim = 2131364764;

    public static final int scrollIndicatorDown = 2131364768;

    public static final int scrollIndicatorUp = 2131364769;

    public static final int scrollView = 2131364770;

    public static final int scrollable = 2131364775;

    public static final int search = 2131364778;

    public static final int search_badge = 2131364780;

    public static final int search_bar = 2131364781;

    public static final int search_box = 2131364782;

    public static final int search_btn = 2131364783;

    public static final int search_button = 2131364784;

    public static final int search_close_btn = 2131364786;

    public static final int search_container = 2131364787;

    public static final int search_edit_frame = 2131364789;

    public static final int search_go_btn = 2131364792;

    public static final int search_icon = 2131364793;

    public static final int search_input = 2131364794;

    public static final int search_left_btn = 2131364795;

    public static final int search_mag_icon = 2131364796;

    public static final int search_parameters_view = 2131364797;

    public static final int search_plate = 2131364798;

    public static final int search_src_text = 2131364800;

    public static final int search_suggestion = 2131364801;

    public static final int search_voice_btn = 2131364805;

    public static final int second_divider = 2131364808;

    public static final int second_image = 2131364809;

    public static final int secondary_button = 2131364812;

    public static final int secondary_buttons = 2131364813;

    public static final int section_show_all_btn = 2131364815;

    public static final int section_subtitle = 2131364816;

    public static final int section_title = 2131364817;

    /**
     * seek_bar is 2131364819 and seekbar is 2131364820. They are separate constants whose names
     * differ only by an underscore.
     */
    public static final int seek_bar = 2131364819;

    public static final int seekbar = 2131364820;

    public static final int seekbar_value = 2131364821;

    public static final int select = 2131364823;

    public static final int select_dialog_listview = 2131364824;

    public static final int selected = 2131364825;

    public static final int send_button = 2131364834;

    public static final int separator = 2131364842;

    public static final int settings = 2131364844;

    public static final int shadow = 2131364846;

    public static final int shadow_view = 2131364850;

    public static final int shape_id = 2131364851;

    public static final int share = 2131364852;

    public static final int share_btn = 2131364854;

    public static final int shares = 2131364857;

    public static final int shortcut = 2131364889;

    public static final int show_all_btn = 2131364894;

    public static final int shuffle = 2131364901;

    public static final int single_match_container = 2131364923;

    public static final int single_user_bday_container = 2131364924;

    public static final int small = 2131364928;

    public static final int smallLabel = 2131364929;

    public static final int smallPlayer = 2131364930;

    public static final int smallPlayerShadow = 2131364931;

    public static final int small_button = 2131364932;

    public static final int small_player_container = 2131364933;

    public static final int sn_content = 2131364935;

    public static final int snackbar_action = 2131364936;

    public static final int snackbar_text = 2131364937;

    public static final int software = 2131364944;

    public static final int sound_control = 2131364947;

    public static final int space = 2131364948;

    public static final int spacer = 2131364952;

    /**
     * The four spb_interpolator_ fields take 2131364953 to 2131364956 in alphabetical order of
     * their last word, not in any order of behaviour.
     */
    public static final int spb_interpolator_accelerate = 2131364953;

    public static final int spb_interpolator_acceleratedecelerate = 2131364954;

    public static final int spb_interpolator_decelerate = 2131364955;

    public static final int spb_interpolator_linear = 2131364956;

    public static final int special_block = 2131364957;

    public static final int spectators = 2131364960;

    public static final int speed = 2131364962;

    public static final int spinner = 2131364965;

    public static final int spinner_date_type = 2131364969;

    public static final int spinner_duration_type = 2131364970;

    public static final int spinner_nav = 2131364971;

    public static final int spinner_sort_type = 2131364974;

    public static final int split_action_bar = 2131364976;

    public static final int spread = 2131364977;

    public static final int spread_inside = 2131364978;

    public static final int src_atop = 2131364979;

    public static final int src_in = 2131364980;

    public static final int src_over = 2131364981;

    public static final int staggered_grid = 2131364982;

    public static final int standard = 2131364983;

    public static final int stars_header = 2131364984;

    public static final int start = 2131364985;

    public static final int static_toolbar = 2131364989;

    public static final int static_toolbar_left_icon = 2131364990;

    public static final int static_toolbar_right_icon = 2131364991;

    public static final int static_toolbar_subtitle = 2131364992;

    public static final int static_toolbar_title = 2131364993;

    public static final int status_bar_latest_event_content = 2131364998;

    public static final int sticker_btn_wrap = 2131365003;

    public static final int sticker_button = 2131365004;

    public static final int sticker_error = 2131365006;

    public static final int sticker_ok = 2131365012;

    public static final int sticker_progress = 2131365013;

    public static final int stickers_navigation = 2131365017;

    public static final int stop = 2131365021;

    public static final int store_button = 2131365022;

    public static final int store_counter = 2131365023;

    public static final int stretch = 2131365087;

    public static final int submenuarrow = 2131365096;

    public static final int submit_area = 2131365097;

    public static final int subscribe = 2131365098;

    public static final int subscribe_action = 2131365099;

    public static final int subscribe_button = 2131365101;

    public static final int subscription_state = 2131365105;

    public static final int subtitle = 2131365106;

    public static final int subtitle_author = 2131365109;

    public static final int subtitle_date = 2131365111;

    public static final int subtitle_first = 2131365112;

    public static final int subtitle_second = 2131365114;

    public static final int subtitle_views = 2131365117;

    public static final int supCommDisplayTop = 2131365118;

    public static final int swipe_layout = 2131365122;

    public static final int swipe_refresh_layout = 2131365123;

    public static final int swipe_tooltip_animated = 2131365124;

    public static final int swipe_tooltip_text = 2131365125;

    public static final int switchWidget = 2131365126;

    public static final int tabMode = 2131365136;

    public static final int tabs = 2131365144;

    public static final int tabs_wrap = 2131365147;

    /**
     * The tag_accessibility_ fields are 2131365148 to 2131365151. tag_screen_reader_focusable then
     * jumps to 2131365164, so twelve values in between belong to no field here.
     */
    public static final int tag_accessibility_actions = 2131365148;

    public static final int tag_accessibility_clickable_spans = 2131365149;

    public static final int tag_accessibility_heading = 2131365150;

    public static final int tag_accessibility_pane_title = 2131365151;

    public static final int tag_screen_reader_focusable = 2131365164;

    public static final int tag_transition_group = 2131365165;

    public static final int tag_unhandled_key_event_manager = 2131365166;

    public static final int tag_unhandled_key_listeners = 2131365167;

    public static final int temperature_today = 2131365191;

    public static final int terrain = 2131365197;

    /**
     * text is 2131365198 and text2 is 2131365200, two apart. As with action0, the digit is part of
     * the name and no text1 field exists.
     */
    public static final int text = 2131365198;

    public static final int text2 = 2131365200;

    public static final int textSpacerNoButtons = 2131365202;

    public static final int textSpacerNoTitle = 2131365203;

    public static final int text_awesome = 2131365207;

    public static final int text_awful = 2131365208;

    public static final int text_container = 2131365210;

    public static final int text_guideline = 2131365214;

    public static final int text_input_password_toggle = 2131365217;

    public static final int text_tooltip = 2131365224;

    public static final int textinput_counter = 2131365226;

    public static final int textinput_error = 2131365227;

    public static final int textinput_helper_text = 2131365228;

    public static final int theme_tag_key = 2131365229;

    public static final int themed = 2131365230;

    public static final int time = 2131365238;

    /**
     * time1 and time2 are 2131365239 and 2131365240, adjacent and right after time at 2131365238.
     */
    public static final int time1 = 2131365239;

    public static final int time2 = 2131365240;

    public static final int time_picker = 2131365242;

    public static final int time_picker_dialog = 2131365243;

    public static final int time_text = 2131365245;

    public static final int title = 2131365248;

    public static final int titleDividerNoCustom = 2131365249;

    public static final int title_barrier = 2131365251;

    public static final int title_dropdown = 2131365255;

    public static final int title_horizontal_offset = 2131365260;

    public static final int title_template = 2131365266;

    public static final int today_temperature_max_border = 2131365271;

    public static final int tomorrow_bday_label = 2131365276;

    public static final int toolbar = 2131365277;

    public static final int toolbar_header = 2131365279;

    public static final int toolbar_left_icon = 2131365280;

    public static final int toolbar_right_icon = 2131365281;

    public static final int toolbar_subtitle = 2131365283;

    public static final int toolbar_text_container = 2131365284;

    public static final int toolbar_title = 2131365285;

    public static final int tooltipText = 2131365286;

    public static final int tooltip_bg = 2131365287;

    public static final int top = 2131365293;

    public static final int topPanel = 2131365294;

    public static final int touch_outside = 2131365302;

    public static final int transition_current_scene = 2131365307;

    public static final int transition_layout_save = 2131365308;

    public static final int transition_position = 2131365309;

    public static final int transition_scene_layoutid_cache = 2131365310;

    public static final int transition_transform = 2131365311;

    public static final int tvEndTitle = 2131365317;

    public static final int tvSubtitle = 2131365318;

    public static final int tvTitle = 2131365319;

    public static final int tv_artist = 2131365324;

    public static final int tv_empty = 2131365343;

    public static final int tv_empty_list_button = 2131365344;

    public static final int tv_empty_list_title = 2131365345;

    public static final int tv_grant_permissions = 2131365359;

    public static final int tv_likes = 2131365364;

    public static final int tv_message = 2131365369;

    public static final int tv_negative_btn = 2131365380;

    public static final int tv_number_part = 2131365384;

    public static final int tv_play_all = 2131365389;

    public static final int tv_positive_btn = 2131365390;

    public static final int tv_shuffle_all = 2131365412;

    public static final int tv_title = 2131365422;

    public static final int undefined = 2131365433;

    public static final int uniform = 2131365434;

    public static final int unlabeled = 2131365437;

    public static final int up = 2131365441;

    public static final int user_feedback_textedit = 2131365454;

    public static final int user_logo = 2131365455;

    public static final int user_photo = 2131365458;

    public static final int user_profile_stub = 2131365460;

    public static final int usual = 2131365466;

    public static final int usual_buy_container = 2131365467;

    public static final int v_back_btn = 2131365470;

    public static final int v_margin = 2131365478;

    public static final int verified = 2131365485;

    public static final int verified_bottom = 2131365486;

    public static final int verified_top = 2131365488;

    public static final int vertical_guideline = 2131365491;

    public static final int vertical_guideline_left = 2131365492;

    public static final int videoNextViewIcon = 2131365493;

    public static final int videoNextViewText = 2131365494;

    public static final int video_action_link_open = 2131365495;

    public static final int video_action_link_remove = 2131365496;

    public static final int video_action_link_stat = 2131365497;

    public static final int video_action_link_view = 2131365498;

    public static final int video_ad_background = 2131365499;

    public static final int video_ad_bottom_panel_view = 2131365500;

    public static final int video_ad_player = 2131365501;

    public static final int video_ad_progress_bar = 2131365502;

    public static final int video_ad_redirect = 2131365503;

    public static final int video_ad_skip = 2131365504;

    public static final int video_ad_title = 2131365505;

    public static final int video_add_space = 2131365506;

    public static final int video_album_add = 2131365507;

    public static final int video_cancel_hide_ui = 2131365509;

    public static final int video_copy_link = 2131365511;

    public static final int video_cover = 2131365512;

    public static final int video_display = 2131365513;

    public static final int video_end_add = 2131365514;

    public static final int video_end_like = 2131365515;

    public static final int video_end_replay = 2131365516;

    public static final int video_end_view = 2131365517;

    public static final int video_error_view = 2131365519;

    public static final int video_fast_seek_view = 2131365520;

    public static final int video_go_to_artist = 2131365522;

    public static final int video_hide_ui_delayed = 2131365523;

    public static final int video_inline_live_holder = 2131365525;

    public static final int video_large_item_instream_ad = 2131365528;

    public static final int video_layout = 2131365529;

    public static final int video_like_space = 2131365530;

    public static final int video_next = 2131365531;

    public static final int video_next_progress = 2131365532;

    public static final int video_next_stop = 2131365533;

    public static final int video_open_in_browser = 2131365534;

    /**
     * video_playback_speed is 2131365536, and its suffixed fields follow from 2131365537 (_025) to
     * 2131365542 (_200). The suffixes are three-digit and zero-padded, so text order and numeric
     * order agree for them. _normal has no digits, sorts after every digit suffix and takes
     * 2131365543.
     */
    public static final int video_playback_speed = 2131365536;

    public static final int video_playback_speed_025 = 2131365537;

    public static final int video_playback_speed_050 = 2131365538;

    public static final int video_playback_speed_075 = 2131365539;

    public static final int video_playback_speed_125 = 2131365540;

    public static final int video_playback_speed_150 = 2131365541;

    public static final int video_playback_speed_200 = 2131365542;

    public static final int video_playback_speed_normal = 2131365543;

    /**
     * video_quality is 2131365545, and its suffixes are not padded. So _1080 (2131365546), _1440,
     * _2160 and then _240 (2131365549) appear in text order, and _hls ends at 2131365553. Sorting
     * these fields by value therefore does not sort them by the number in their names.
     */
    public static final int video_quality = 2131365545;

    public static final int video_quality_1080 = 2131365546;

    public static final int video_quality_1440 = 2131365547;

    public static final int video_quality_2160 = 2131365548;

    public static final int video_quality_240 = 2131365549;

    public static final int video_quality_360 = 2131365550;

    public static final int video_quality_480 = 2131365551;

    public static final int video_quality_720 = 2131365552;

    public static final int video_quality_hls = 2131365553;

    public static final int video_report = 2131365554;

    public static final int video_restriction_holder = 2131365555;

    public static final int video_restriction_holder_button = 2131365556;

    public static final int video_restriction_holder_icon = 2131365557;

    public static final int video_restriction_holder_image = 2131365558;

    public static final int video_restriction_holder_title = 2131365559;

    public static final int video_scrim_view = 2131365560;

    public static final int video_seek_view = 2131365561;

    public static final int video_settings = 2131365562;

    public static final int video_slider_item_restriction = 2131365564;

    public static final int video_slider_small_item_restriction = 2131365565;

    public static final int video_small_item_restriction = 2131365566;

    public static final int video_subtitles = 2131365567;

    public static final int video_subtitles_off = 2131365568;

    public static final int video_tag = 2131365569;

    public static final int video_toggle_fave = 2131365574;

    public static final int video_wrap = 2131365575;

    /**
     * view_count_label is 2131365578 and view_count_value is 2131365579, one apart. The
     * clicks_count and clicks_ratio_count label/value pairs near the top also differ by one.
     */
    public static final int view_count_label = 2131365578;

    public static final int view_count_value = 2131365579;

    public static final int view_offset_helper = 2131365585;

    public static final int view_pager_container = 2131365586;

    public static final int viewers_more_title = 2131365595;

    public static final int viewers_stat_count = 2131365597;

    public static final int viewers_stat_title = 2131365598;

    public static final int viewers_title_title = 2131365599;

    /**
     * viewpager is 2131365600, pager is 2131364196 and view_pager_container is 2131365586. Similar
     * names do not share values or sit near each other.
     */
    public static final int viewpager = 2131365600;

    public static final int visible = 2131365603;

    public static final int vk_app_bar = 2131365604;

    public static final int vk_logo = 2131365607;

    public static final int vk_snackbar_content = 2131365609;

    /**
     * vkim_confirm_btn is 2131365657 and vkim_search is 2131365743, a gap of 86. The three
     * vkme_button fields then follow at 2131365787 to 2131365789.
     */
    public static final int vkim_confirm_btn = 2131365657;

    public static final int vkim_search = 2131365743;

    public static final int vkim_search_shadow = 2131365748;

    public static final int vkme_button = 2131365787;

    public static final int vkme_button_image = 2131365788;

    public static final int vkme_button_text = 2131365789;

    public static final int webView = 2131365831;

    public static final int wide = 2131365841;

    public static final int widget_mini_app_item = 2131365845;

    /**
     * wrap is 2131365853, wrap_content 2131365854 and wrapper 2131365856. Only wrap and
     * wrap_content are consecutive.
     */
    public static final int wrap = 2131365853;

    public static final int wrap_content = 2131365854;

    public static final int wrapper = 2131365856;

    public static final int writeViewButtonsHolder = 2131365859;

    public static final int writebar_edit = 2131365876;

    /**
     * x_container, at 2131365891, is the highest value shown, and CIRCLE, at 2131361793, is the
     * lowest, a span of 4098. Both stay below Integer.MAX_VALUE, 2147483647, which any int literal
     * here must not exceed for the file to compile.
     */
    public static final int x_container = 2131365891;
}
