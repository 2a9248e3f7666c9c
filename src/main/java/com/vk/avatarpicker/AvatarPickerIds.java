/*
 * Holds named integer view ids as a final class whose declared members are all public static final
 * int fields, read as AvatarPickerIds.name wherever an int view id is expected. There are no
 * methods and no mutable state, so there is no call order to keep. Names are listed in
 * character-code order, with uppercase letters before lowercase, and digits compared one character
 * at a time. The values rise strictly with that order, so no two of the 509 constants share a
 * value. Each field is a compile-time constant, so the Java compiler copies its value into every
 * class that uses it, and a changed number reaches those classes only when they are recompiled.
 */
package com.vk.avatarpicker;

// View resource ids.
public final class AvatarPickerIds {
    /**
     * Listed first because 'C' (code 67) sorts before every lowercase letter. Its value,
     * 2131361793, is the smallest in the class. It is a separate id from lowercase circle
     * (2131362374), so a comparison against one never matches the other.
     */
    public static final int CIRCLE = 2131361793;
    /**
     * The gap from CIRCLE (2131361793 to 2131361796) shows that the numbering skips values. The
     * constants do not cover every integer between the smallest and the largest, so a number that
     * falls inside that span is not necessarily one of these ids.
     */
    public static final int FLOWER = 2131361796;
    public static final int accessibility_action_clickable_span = 2131361810;
    /**
     * The 32 custom action ids fill the unbroken block 2131361811 to 2131361842, but in name order
     * rather than suffix order. After _0 come _1, _10 through _19, and only then _2. Computing
     * base plus n therefore gives the wrong id: 2131361811 + 2 = 2131361813, which is _10, not _2.
     * To map an index to an id, use an explicit table.
     */
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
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
     * Suffix _2 comes right after _19 (2131361822) because '2' sorts after '1'. For the same
     * reason its value is 2131361823 rather than 2131361813.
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
     * _3 lands at 2131361834, after _20 through _29 and _30 has not yet appeared; the single
     * digits _4 to _9 follow _31 at 2131361837 through 2131361842.
     */
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * '0' (48) sorts before 'C' (67), which sorts before '_' (95). That puts action0 first, then
     * actionContent, then the whole action_ family.
     */
    public static final int action0 = 2131361848;
    public static final int actionContent = 2131361849;
    /**
     * The seven action_bar ids run without a gap from 2131361850 to 2131361856. The next id,
     * action_check_icon, jumps to 2131361859.
     */
    public static final int action_bar = 2131361850;
    public static final int action_bar_activity_content = 2131361851;
    public static final int action_bar_container = 2131361852;
    public static final int action_bar_root = 2131361853;
    public static final int action_bar_spinner = 2131361854;
    public static final int action_bar_subtitle = 2131361855;
    public static final int action_bar_title = 2131361856;
    public static final int action_check_icon = 2131361859;
    public static final int action_container = 2131361860;
    public static final int action_content = 2131361861;
    public static final int action_context_bar = 2131361862;
    public static final int action_divider = 2131361865;
    public static final int action_edit = 2131361866;
    public static final int action_icon = 2131361868;
    public static final int action_image = 2131361869;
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
    public static final int activity_chooser_view_content = 2131361893;
    /**
     * For short names, a name sorts before any longer name it prefixes. So add (2131361901)
     * precedes additional_view_frame (2131361917), and auto (2131362115) precedes auto_fit
     * (2131362117).
     */
    public static final int add = 2131361901;
    public static final int additional_view_frame = 2131361917;
    public static final int adjust_height = 2131361920;
    public static final int adjust_width = 2131361921;
    public static final int alertTitle = 2131361938;
    public static final int ampm_hitspace = 2131361944;
    public static final int ampm_label = 2131361945;
    public static final int anchor = 2131361947;
    public static final int animator = 2131361951;
    public static final int app_bar_layout = 2131361957;
    public static final int async = 2131361985;
    public static final int attach_link = 2131362020;
    public static final int attach_prompt = 2131362030;
    public static final int auto = 2131362115;
    public static final int auto_fit = 2131362117;
    public static final int avatar_button = 2131362124;
    public static final int avatar_image_view = 2131362128;
    public static final int bar_container = 2131362147;
    public static final int bar_content = 2131362148;
    /**
     * The four bcb_ ids are consecutive, 2131362151 to 2131362154, in the order cancel, send,
     * send_counter, send_text.
     */
    public static final int bcb_cancel = 2131362151;
    public static final int bcb_send = 2131362152;
    public static final int bcb_send_counter = 2131362153;
    public static final int bcb_send_text = 2131362154;
    public static final int bg = 2131362158;
    public static final int blocking = 2131362175;
    public static final int bm_counter = 2131362176;
    public static final int bm_icon = 2131362177;
    public static final int bold = 2131362190;
    public static final int bottom = 2131362194;
    public static final int bottom_sheet_content_holder = 2131362210;
    public static final int btn_action = 2131362246;
    public static final int buttonPanel = 2131362277;
    public static final int button_space = 2131362297;
    public static final int buttons_container = 2131362301;
    public static final int buttons_divider = 2131362302;
    public static final int bv_bottom_sheet_container = 2131362307;
    public static final int bv_controls = 2131362308;
    public static final int bv_dim = 2131362309;
    public static final int cancel_action = 2131362320;
    public static final int center = 2131362348;
    /**
     * centerCrop (2131362349) and center_crop (2131362352) are different ids, as are centerInside
     * (2131362350) and center_inside (2131362355). Spelling and case decide which value is used,
     * and mixing the forms gives a different, nonmatching id.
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
    public static final int chronometer = 2131362373;
    /**
     * Lowercase circle is 2131362374, far above CIRCLE's 2131361793, because lowercase names sort
     * after every uppercase one.
     */
    public static final int circle = 2131362374;
    public static final int circular = 2131362375;
    public static final int close_icon = 2131362399;
    public static final int comment_textinputlayout = 2131362489;
    public static final int container = 2131362511;
    public static final int content = 2131362512;
    public static final int contentPanel = 2131362513;
    public static final int coordinator = 2131362530;
    public static final int crop_image_view = 2131362557;
    public static final int custom = 2131362563;
    public static final int customContent = 2131362564;
    public static final int customPanel = 2131362565;
    public static final int custom_bottom_container = 2131362569;
    public static final int dark = 2131362573;
    /**
     * The five date_picker_ ids are consecutive, 2131362579 to 2131362583.
     * day_picker_selected_date_layout follows at 2131362585 because "dat" sorts before "day".
     */
    public static final int date_picker_day = 2131362579;
    public static final int date_picker_header = 2131362580;
    public static final int date_picker_month = 2131362581;
    public static final int date_picker_month_and_day = 2131362582;
    public static final int date_picker_year = 2131362583;
    public static final int day_picker_selected_date_layout = 2131362585;
    public static final int decor_content_parent = 2131362591;
    public static final int default_activity_button = 2131362592;
    public static final int description = 2131362603;
    public static final int design_bottom_sheet = 2131362613;
    public static final int design_menu_item_action_area = 2131362614;
    public static final int design_menu_item_action_area_stub = 2131362615;
    public static final int design_menu_item_text = 2131362616;
    public static final int design_navigation_view = 2131362617;
    public static final int designed_bottom_sheet = 2131362618;
    public static final int dialog_button = 2131362626;
    public static final int done = 2131362676;
    public static final int done_button = 2131362677;
    public static final int dynamic = 2131362699;
    public static final int edit = 2131362708;
    public static final int edit_query = 2131362719;
    public static final int end = 2131362746;
    public static final int end_padder = 2131362749;
    public static final int error_layout = 2131362758;
    public static final int error_retry = 2131362760;
    public static final int error_text = 2131362762;
    public static final int etv_search = 2131362771;
    public static final int expand_activities_button = 2131362774;
    public static final int expanded_menu = 2131362777;
    public static final int fave = 2131362783;
    public static final int feedback_close = 2131362797;
    public static final int feedback_send_button = 2131362798;
    public static final int fill = 2131362800;
    public static final int filled = 2131362803;
    /**
     * The camelCase fit names take 2131362824 to 2131362828, and the underscore forms follow at
     * 2131362829 to 2131362832. For example, fitXY is 2131362828 while fit_xy is 2131362832, and
     * the two never compare equal.
     */
    public static final int fitBottomStart = 2131362824;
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
    public static final int fl_custom_tip_container = 2131362863;
    public static final int fl_photo_container = 2131362893;
    public static final int focusCrop = 2131362933;
    public static final int forever = 2131362937;
    public static final int fragment_container = 2131362942;
    public static final int fragment_holder = 2131362943;
    public static final int fragment_wrapper = 2131362944;
    public static final int gallery_view = 2131362976;
    public static final int ghost_view = 2131363008;
    public static final int gone = 2131363016;
    public static final int grid = 2131363035;
    public static final int group_divider = 2131363052;
    public static final int header_divider = 2131363090;
    public static final int header_shadow = 2131363093;
    public static final int home = 2131363120;
    public static final int horizontal = 2131363122;
    public static final int hour_space = 2131363128;
    public static final int hours = 2131363129;
    public static final int hybrid = 2131363131;
    public static final int icon = 2131363137;
    public static final int icon_frame = 2131363142;
    public static final int icon_group = 2131363143;
    public static final int icon_only = 2131363146;
    public static final int image = 2131363199;
    public static final int indicator = 2131363214;
    public static final int info = 2131363216;
    public static final int input_text = 2131363229;
    public static final int inside = 2131363230;
    public static final int inverse = 2131363241;
    public static final int invisible = 2131363242;
    public static final int italic = 2131363247;
    public static final int item_touch_helper_previous_elevation = 2131363261;
    /**
     * ivClose and ivEndIcon come before iv_avatar because uppercase 'C' and 'E' sort before '_'.
     * That yields the values 2131363264, 2131363265, then 2131363277.
     */
    public static final int ivClose = 2131363264;
    public static final int ivEndIcon = 2131363265;
    public static final int iv_avatar = 2131363277;
    public static final int iv_icon = 2131363310;
    public static final int iv_icon_cancel = 2131363313;
    /**
     * The seven iv_icon_ names from cancel to voice are consecutive, 2131363313 to 2131363319.
     * iv_icon itself sits lower at 2131363310 because it is a prefix of all of them.
     */
    public static final int iv_icon_left = 2131363314;
    public static final int iv_icon_params = 2131363315;
    public static final int iv_icon_right = 2131363316;
    public static final int iv_icon_search = 2131363317;
    public static final int iv_icon_third = 2131363318;
    public static final int iv_icon_voice = 2131363319;
    public static final int labeled = 2131363394;
    public static final int largeLabel = 2131363396;
    public static final int left = 2131363405;
    /**
     * The lg_ family is one unbroken run of 21 values, 2131363441 to 2131363461, ordered by the
     * text after the prefix. bottom_scrim comes first and video_marker last.
     */
    public static final int lg_bottom_scrim = 2131363441;
    public static final int lg_bottom_sheet_container = 2131363442;
    public static final int lg_caption_container = 2131363443;
    public static final int lg_caption_icon = 2131363444;
    public static final int lg_caption_separator = 2131363445;
    public static final int lg_caption_view = 2131363446;
    public static final int lg_close_btn = 2131363447;
    public static final int lg_confirm_btn = 2131363448;
    public static final int lg_counter = 2131363449;
    public static final int lg_counter_container = 2131363450;
    public static final int lg_dim = 2131363451;
    public static final int lg_empty_gallery_text = 2131363452;
    public static final int lg_gallery_view = 2131363453;
    public static final int lg_header_container = 2131363454;
    public static final int lg_image = 2131363455;
    public static final int lg_popup_anchor = 2131363456;
    public static final int lg_progress = 2131363457;
    public static final int lg_recycler = 2131363458;
    public static final int lg_spinner_item = 2131363459;
    public static final int lg_tab_layout = 2131363460;
    public static final int lg_video_marker = 2131363461;
    public static final int light = 2131363462;
    /**
     * line1 and line3 get the consecutive values 2131363467 and 2131363468. A value reflects only
     * a name's position in the sorted list, never the digits in its suffix.
     */
    public static final int line1 = 2131363467;
    public static final int line3 = 2131363468;
    public static final int linear = 2131363469;
    public static final int list = 2131363475;
    public static final int listMode = 2131363476;
    public static final int list_item = 2131363479;
    public static final int listview_background_shape = 2131363481;
    /**
     * llTitleContainer follows listview_background_shape with a jump of 172 (2131363481 to
     * 2131363653). Gaps in the numbering can be large, so neighbouring names give no bound on the
     * distance between their values.
     */
    public static final int llTitleContainer = 2131363653;
    public static final int ll_search_container = 2131363694;
    public static final int masked = 2131363743;
    public static final int match_header = 2131363758;
    public static final int media_actions = 2131363762;
    public static final int menu_container = 2131363790;
    public static final int message = 2131363824;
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
    public static final int month_text_view = 2131363900;
    public static final int more = 2131363901;
    /**
     * The msv_ ids run unbroken from 2131363923 to 2131363932. The mtrl_ ids continue directly at
     * 2131363933 and 2131363934, so a run of values can cross from one name prefix to another.
     */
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
    public static final int multiply = 2131363940;
    public static final int navigation_header_container = 2131364073;
    public static final int navigation_spinner = 2131364074;
    public static final int negative_button = 2131364084;
    /**
     * none and normal are adjacent values, 2131364113 and 2131364114. Ids that sit close together
     * carry no shared meaning beyond their position in name order.
     */
    public static final int none = 2131364113;
    public static final int normal = 2131364114;
    public static final int notification_background = 2131364121;
    public static final int notification_main_column = 2131364123;
    public static final int notification_main_column_container = 2131364124;
    public static final int off = 2131364132;
    public static final int ok_button = 2131364134;
    public static final int on = 2131364139;
    public static final int online_composite_background = 2131364146;
    public static final int outline = 2131364158;
    public static final int outside = 2131364159;
    public static final int packed = 2131364181;
    public static final int parallax = 2131364202;
    public static final int parent = 2131364206;
    public static final int parentContent = 2131364207;
    public static final int parentPanel = 2131364208;
    public static final int parent_matrix = 2131364210;
    public static final int percent = 2131364226;
    public static final int photo = 2131364236;
    public static final int pick_position_overlay = 2131364272;
    public static final int pin = 2131364281;
    public static final int pinned_msg_container = 2131364283;
    public static final int pinned_msg_content = 2131364284;
    public static final int positive_button = 2131364415;
    public static final int progress_circular = 2131364594;
    public static final int progress_horizontal = 2131364595;
    public static final int proxy_edit_text = 2131364604;
    public static final int ptr_content = 2131364606;
    public static final int ptr_progress = 2131364607;
    public static final int ptr_text = 2131364608;
    /**
     * The pv_ ids go from 2131364625 to 2131364639 in name order. No constant here holds
     * 2131364631, which falls between pv_preview_image (2131364630) and pv_right_nav_scrim
     * (2131364632).
     */
    public static final int pv_bottom_nav_scrim = 2131364625;
    public static final int pv_content_scrim = 2131364626;
    public static final int pv_dim = 2131364627;
    public static final int pv_gif_view = 2131364628;
    public static final int pv_left_nav_scrim = 2131364629;
    public static final int pv_preview_image = 2131364630;
    public static final int pv_right_nav_scrim = 2131364632;
    public static final int pv_title = 2131364633;
    public static final int pv_toolbar = 2131364634;
    public static final int pv_video_duration_time = 2131364635;
    public static final int pv_video_progress_bar = 2131364636;
    public static final int pv_video_progress_layout = 2131364637;
    public static final int pv_video_progress_time = 2131364638;
    public static final int pv_view_pager = 2131364639;
    public static final int query = 2131364657;
    public static final int query_static = 2131364658;
    public static final int question_holder = 2131364659;
    public static final int radio = 2131364662;
    public static final int rating_bar = 2131364665;
    public static final int recycler = 2131364678;
    public static final int recycler_view = 2131364682;
    public static final int remove = 2131364688;
    public static final int remove_from_album = 2131364689;
    public static final int remove_from_community = 2131364692;
    public static final int resources = 2131364706;
    public static final int retry_button = 2131364711;
    public static final int reversed = 2131364714;
    public static final int right = 2131364716;
    public static final int right_icon = 2131364719;
    public static final int right_side = 2131364722;
    public static final int root_view = 2131364727;
    public static final int satellite = 2131364740;
    public static final int save_image_matrix = 2131364743;
    public static final int save_non_transition_alpha = 2131364744;
    public static final int save_scale_type = 2131364745;
    public static final int screen = 2131364757;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView (2131364768 to 2131364770) precede
     * scrollable (2131364775). Uppercase 'I' and 'V' sort before lowercase 'a'.
     */
    public static final int scrollIndicatorDown = 2131364768;
    public static final int scrollIndicatorUp = 2131364769;
    public static final int scrollView = 2131364770;
    public static final int scrollable = 2131364775;
    public static final int search = 2131364778;
    public static final int search_badge = 2131364780;
    public static final int search_bar = 2131364781;
    public static final int search_box = 2131364782;
    public static final int search_button = 2131364784;
    public static final int search_close_btn = 2131364786;
    public static final int search_edit_frame = 2131364789;
    public static final int search_go_btn = 2131364792;
    public static final int search_icon = 2131364793;
    public static final int search_mag_icon = 2131364796;
    public static final int search_plate = 2131364798;
    public static final int search_src_text = 2131364800;
    public static final int search_voice_btn = 2131364805;
    public static final int seekbar = 2131364820;
    public static final int seekbar_value = 2131364821;
    public static final int select_dialog_listview = 2131364824;
    public static final int selected = 2131364825;
    public static final int send_btn = 2131364833;
    public static final int separator = 2131364842;
    public static final int shadow = 2131364846;
    public static final int share = 2131364852;
    public static final int shortcut = 2131364889;
    public static final int smallLabel = 2131364929;
    public static final int sn_content = 2131364935;
    public static final int snackbar_action = 2131364936;
    public static final int snackbar_text = 2131364937;
    public static final int spacer = 2131364952;
    /**
     * The four spb_interpolator_ ids are consecutive, 2131364953 to 2131364956, in name order:
     * accelerate, acceleratedecelerate, decelerate, linear. Because accelerate is a prefix of
     * acceleratedecelerate, it comes first.
     */
    public static final int spb_interpolator_accelerate = 2131364953;
    public static final int spb_interpolator_acceleratedecelerate = 2131364954;
    public static final int spb_interpolator_decelerate = 2131364955;
    public static final int spb_interpolator_linear = 2131364956;
    public static final int spinner = 2131364965;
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
    public static final int stretch = 2131365087;
    public static final int submenuarrow = 2131365096;
    public static final int submit_area = 2131365097;
    public static final int switchWidget = 2131365126;
    public static final int tabMode = 2131365136;
    /**
     * The tag_ names split into two consecutive runs, 2131365148 to 2131365151 and 2131365164 to
     * 2131365167. No tag_ name holds a value between them.
     */
    public static final int tag_accessibility_actions = 2131365148;
    public static final int tag_accessibility_clickable_spans = 2131365149;
    public static final int tag_accessibility_heading = 2131365150;
    public static final int tag_accessibility_pane_title = 2131365151;
    public static final int tag_screen_reader_focusable = 2131365164;
    public static final int tag_transition_group = 2131365165;
    public static final int tag_unhandled_key_event_manager = 2131365166;
    public static final int tag_unhandled_key_listeners = 2131365167;
    public static final int terrain = 2131365197;
    public static final int text = 2131365198;
    public static final int text2 = 2131365200;
    public static final int textSpacerNoButtons = 2131365202;
    public static final int textSpacerNoTitle = 2131365203;
    public static final int text_awesome = 2131365207;
    public static final int text_awful = 2131365208;
    public static final int text_container = 2131365210;
    public static final int text_input_password_toggle = 2131365217;
    public static final int text_tooltip = 2131365224;
    public static final int textinput_counter = 2131365226;
    public static final int textinput_error = 2131365227;
    public static final int textinput_helper_text = 2131365228;
    public static final int theme_tag_key = 2131365229;
    public static final int time = 2131365238;
    public static final int time_picker = 2131365242;
    public static final int time_picker_dialog = 2131365243;
    public static final int title = 2131365248;
    public static final int titleDividerNoCustom = 2131365249;
    public static final int title_template = 2131365266;
    public static final int toolbar = 2131365277;
    public static final int toolbar_left_icon = 2131365280;
    public static final int toolbar_right_icon = 2131365281;
    public static final int toolbar_subtitle = 2131365283;
    public static final int toolbar_text_container = 2131365284;
    public static final int toolbar_title = 2131365285;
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
    /**
     * tvEndTitle, tvSubtitle and tvTitle (2131365317 to 2131365319) come before the tv_ names. The
     * uppercase letters after "tv" sort before '_', just as they do for the iv names.
     */
    public static final int tvTitle = 2131365319;
    public static final int tv_grant_permissions = 2131365359;
    public static final int tv_message = 2131365369;
    public static final int tv_negative_btn = 2131365380;
    public static final int tv_positive_btn = 2131365390;
    public static final int uniform = 2131365434;
    public static final int unlabeled = 2131365437;
    public static final int up = 2131365441;
    public static final int user_feedback_textedit = 2131365454;
    public static final int usual = 2131365466;
    public static final int v_back_btn = 2131365470;
    public static final int video_action_link_open = 2131365495;
    public static final int video_action_link_remove = 2131365496;
    public static final int video_action_link_stat = 2131365497;
    public static final int video_album_add = 2131365507;
    public static final int video_cancel_hide_ui = 2131365509;
    public static final int video_copy_link = 2131365511;
    public static final int video_go_to_artist = 2131365522;
    public static final int video_hide_ui_delayed = 2131365523;
    public static final int video_open_in_browser = 2131365534;
    public static final int video_playback_speed = 2131365536;
    /**
     * The playback speed names with three-digit suffixes, 025 to 200, take 2131365537 to
     * 2131365542. All suffixes are three digits wide, so their name order matches their numeric
     * order. _normal follows at 2131365543 because 'n' sorts after every digit.
     */
    public static final int video_playback_speed_025 = 2131365537;
    public static final int video_playback_speed_050 = 2131365538;
    public static final int video_playback_speed_075 = 2131365539;
    public static final int video_playback_speed_125 = 2131365540;
    public static final int video_playback_speed_150 = 2131365541;
    public static final int video_playback_speed_200 = 2131365542;
    public static final int video_playback_speed_normal = 2131365543;
    public static final int video_quality = 2131365545;
    /**
     * The quality ids run from 2131365546 to 2131365553 in the name order 1080, 1440, 2160, 240,
     * 360, 480, 720, hls. Their values do not follow resolution: 240 is 2131365549, above 2160 at
     * 2131365548. Comparing these ids gives no ordering of qualities.
     */
    public static final int video_quality_1080 = 2131365546;
    public static final int video_quality_1440 = 2131365547;
    public static final int video_quality_2160 = 2131365548;
    public static final int video_quality_240 = 2131365549;
    public static final int video_quality_360 = 2131365550;
    public static final int video_quality_480 = 2131365551;
    public static final int video_quality_720 = 2131365552;
    public static final int video_quality_hls = 2131365553;
    public static final int video_report = 2131365554;
    public static final int video_settings = 2131365562;
    public static final int video_subtitles = 2131365567;
    public static final int video_subtitles_off = 2131365568;
    public static final int view_offset_helper = 2131365585;
    public static final int visible = 2131365603;
    public static final int vk_snackbar_content = 2131365609;
    /**
     * vkim_confirm_btn (2131365657) and vkim_search (2131365743) are 86 apart despite having
     * adjacent names. Only the relative order of values is fixed, not the spacing between them.
     */
    public static final int vkim_confirm_btn = 2131365657;
    public static final int vkim_search = 2131365743;
    public static final int vkim_search_shadow = 2131365748;
    public static final int wide = 2131365841;
    public static final int wrap = 2131365853;
    public static final int wrap_content = 2131365854;
    /**
     * At 2131365876, writebar_edit is the largest value, 4083 above CIRCLE. Every value is
     * positive and well below Integer.MAX_VALUE (2147483647), so each fits in an int with no
     * overflow or sign change.
     */
    public static final int writebar_edit = 2131365876;
}
