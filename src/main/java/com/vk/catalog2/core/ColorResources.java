/*
 * Declares one public static final int per name, with no methods, no mutable state and no required
 * call order, so any code can read a field at any time. Every initializer is an int literal, which
 * makes each field a Java constant variable: the compiler copies the number into each class that
 * uses it, so changing a value here has no effect on already-compiled users until they are rebuilt
 * too. Fields are listed in name order and their values rise strictly down the list, so no two
 * names share a number. The class is final, so it cannot be subclassed.
 */
package com.vk.catalog2.core;

/**
 * Internal declaration of color resource references.
 */
public final class ColorResources {
	/**
	 * This holds the smallest value in the class, 2131099648. The _dark and _light names in a pair
	 * sort next to each other, so their values differ by exactly one here (2131099648 and
	 * 2131099649). Nothing in this class relies on that spacing, so no caller should compute one
	 * from the other.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
	public static final int abc_background_cache_hint_selector_material_light = 2131099649;
	public static final int abc_btn_colored_borderless_text_material = 2131099650;
	public static final int abc_btn_colored_text_material = 2131099651;
	public static final int abc_color_highlight_material = 2131099652;
	public static final int abc_hint_foreground_material_dark = 2131099653;
	public static final int abc_hint_foreground_material_light = 2131099654;
	public static final int abc_input_method_navigation_guard = 2131099655;
	public static final int abc_primary_text_disable_only_material_dark = 2131099656;
	public static final int abc_primary_text_disable_only_material_light = 2131099657;
	public static final int abc_primary_text_material_dark = 2131099658;
	public static final int abc_primary_text_material_light = 2131099659;
	/**
	 * The four abc_search_url_text names run from 2131099660 to 2131099663 with no gap. The bare
	 * name sorts first because a shorter string that is a prefix of another sorts before it.
	 */
	public static final int abc_search_url_text = 2131099660;
	public static final int abc_search_url_text_normal = 2131099661;
	public static final int abc_search_url_text_pressed = 2131099662;
	public static final int abc_search_url_text_selected = 2131099663;
	public static final int abc_secondary_text_material_dark = 2131099664;
	public static final int abc_secondary_text_material_light = 2131099665;
	public static final int abc_tint_btn_checkable = 2131099666;
	public static final int abc_tint_default = 2131099667;
	public static final int abc_tint_edittext = 2131099668;
	public static final int abc_tint_seek_thumb = 2131099669;
	public static final int abc_tint_spinner = 2131099670;
	public static final int abc_tint_switch_track = 2131099671;
	/**
	 * The values are not contiguous across the whole list. accent_material_light is 2131099674 and
	 * the next field, almost_black, is 2131099677, so two numbers in between belong to no name
	 * here. Adding one to a field to reach its neighbour would break at such gaps.
	 */
	public static final int accent_blue = 2131099672;
	public static final int accent_material_dark = 2131099673;
	public static final int accent_material_light = 2131099674;
	public static final int almost_black = 2131099677;
	public static final int ampm_text_color = 2131099678;
	public static final int attach_title = 2131099679;
	public static final int audio_ad_progress_color = 2131099681;
	/**
	 * The azure names show how suffixed variants sit right after their base name. azure_300 is
	 * 2131099683, and azure_300_alpha10 and azure_300_alpha15 follow as 2131099684 and 2131099685,
	 * before azure_350 at 2131099686.
	 */
	public static final int azure_100_muted = 2131099682;
	public static final int azure_300 = 2131099683;
	public static final int azure_300_alpha10 = 2131099684;
	public static final int azure_300_alpha15 = 2131099685;
	public static final int azure_350 = 2131099686;
	public static final int azure_A100 = 2131099687;
	public static final int azure_A400 = 2131099688;
	public static final int azure_A400_alpha10 = 2131099689;
	public static final int azure_A400_alpha15 = 2131099690;
	public static final int background = 2131099691;
	public static final int background_blue = 2131099692;
	public static final int background_floating_material_dark = 2131099693;
	public static final int background_floating_material_light = 2131099694;
	public static final int background_material_dark = 2131099695;
	public static final int background_material_light = 2131099696;
	public static final int base = 2131099698;
	/**
	 * Names are sorted by character, not by the number written in them. black_alpha05 comes first,
	 * but black_alpha6 (2131099709) lands after black_alpha35 (2131099708) and before
	 * black_alpha60 (2131099710), because the character '3' sorts before '6'. A new name has to
	 * follow the same rule, or the rising-value pattern of the list no longer holds.
	 */
	public static final int black = 2131099701;
	public static final int black_alpha05 = 2131099702;
	public static final int black_alpha12 = 2131099703;
	public static final int black_alpha15 = 2131099704;
	public static final int black_alpha16 = 2131099705;
	public static final int black_alpha20 = 2131099706;
	public static final int black_alpha24 = 2131099707;
	public static final int black_alpha35 = 2131099708;
	public static final int black_alpha6 = 2131099709;
	public static final int black_alpha60 = 2131099710;
	public static final int black_alpha75 = 2131099711;
	public static final int black_alpha8 = 2131099712;
	public static final int black_alpha90 = 2131099713;
	public static final int black_blue10 = 2131099714;
	public static final int black_blue24 = 2131099715;
	public static final int black_blue24_alpha24 = 2131099716;
	public static final int black_blue24_alpha8 = 2131099717;
	public static final int black_blue30_alpha66 = 2131099718;
	public static final int black_blue45_alpha10 = 2131099719;
	/**
	 * Gaps also occur inside a prefix group. black_opacity_08 is 2131099720 and black_opacity_20
	 * is 2131099722, and no field holds 2131099721, so the group cannot be walked by counting.
	 */
	public static final int black_opacity_08 = 2131099720;
	public static final int black_opacity_20 = 2131099722;
	public static final int black_opacity_25 = 2131099723;
	public static final int black_opacity_36 = 2131099724;
	public static final int blue = 2131099725;
	public static final int blue_200 = 2131099726;
	public static final int blue_200_muted = 2131099727;
	public static final int blue_300 = 2131099728;
	public static final int blue_400 = 2131099729;
	public static final int blue_600 = 2131099730;
	public static final int blue_A300 = 2131099731;
	public static final int blue_A400 = 2131099732;
	public static final int blue_A500 = 2131099733;
	public static final int blue_A800 = 2131099734;
	public static final int blue_facebook = 2131099735;
	/**
	 * blue_overlight_1_alpha32 is 2131099737, while the field before it is 2131099735, so
	 * 2131099736 is skipped here as well.
	 */
	public static final int blue_overlight_1_alpha32 = 2131099737;
	public static final int blue_overlight_2_alpha80 = 2131099738;
	public static final int blue_overlight_3 = 2131099739;
	public static final int bright_foreground_disabled_material_dark = 2131099743;
	public static final int bright_foreground_disabled_material_light = 2131099744;
	public static final int bright_foreground_inverse_material_dark = 2131099745;
	public static final int bright_foreground_inverse_material_light = 2131099746;
	public static final int bright_foreground_material_dark = 2131099747;
	public static final int bright_foreground_material_light = 2131099748;
	public static final int brown_gold = 2131099749;
	public static final int brown_light = 2131099750;
	/**
	 * The gap before this field is wider: brown_light is 2131099750 and button_material_dark is
	 * 2131099758, leaving seven unassigned numbers between them.
	 */
	public static final int button_material_dark = 2131099758;
	public static final int button_material_light = 2131099759;
	public static final int calendar_header = 2131099760;
	public static final int camera_ui_live_button1 = 2131099762;
	public static final int camera_ui_live_button2 = 2131099763;
	public static final int camera_ui_live_button_outline = 2131099764;
	public static final int camera_ui_live_outline_progress = 2131099765;
	public static final int camera_ui_tab_pointer_color = 2131099766;
	public static final int caption_gray = 2131099767;
	public static final int cards_bg = 2131099768;
	public static final int cardview_dark_background = 2131099770;
	public static final int cardview_light_background = 2131099771;
	public static final int cardview_shadow_end_color = 2131099772;
	public static final int cardview_shadow_start_color = 2131099773;
	public static final int catalog_stickers_buy = 2131099774;
	public static final int charcoal = 2131099775;
	public static final int checkbox_white = 2131099776;
	public static final int circle_background = 2131099777;
	public static final int clear = 2131099778;
	/**
	 * Mixed-case names sort by character code. colorAccent, colorPrimary and colorPrimaryDark come
	 * after clear because 'o' follows 'l', and colorPrimary sorts before colorPrimaryDark as its
	 * prefix.
	 */
	public static final int colorAccent = 2131099779;
	public static final int colorPrimary = 2131099780;
	public static final int colorPrimaryDark = 2131099781;
	/**
	 * The eleven common_ sign-in names form one unbroken run from 2131099799 to 2131099809: five
	 * _dark names, five _light names and the _tint name. The count is 2131099809 - 2131099799 + 1
	 * = 11.
	 */
	public static final int common_google_signin_btn_text_dark = 2131099799;
	public static final int common_google_signin_btn_text_dark_default = 2131099800;
	public static final int common_google_signin_btn_text_dark_disabled = 2131099801;
	public static final int common_google_signin_btn_text_dark_focused = 2131099802;
	public static final int common_google_signin_btn_text_dark_pressed = 2131099803;
	public static final int common_google_signin_btn_text_light = 2131099804;
	public static final int common_google_signin_btn_text_light_default = 2131099805;
	public static final int common_google_signin_btn_text_light_disabled = 2131099806;
	public static final int common_google_signin_btn_text_light_focused = 2131099807;
	public static final int common_google_signin_btn_text_light_pressed = 2131099808;
	public static final int common_google_signin_btn_tint = 2131099809;
	public static final int cool_blue = 2131099810;
	public static final int dark_grey = 2131099815;
	public static final int darker_blue = 2131099817;
	public static final int date_picker_selector = 2131099818;
	public static final int date_picker_text_normal = 2131099819;
	public static final int date_picker_view_animator = 2131099820;
	public static final int date_picker_year_selector = 2131099821;
	public static final int default_progress_bar_color = 2131099822;
	/**
	 * The design_ names also run without a gap, from 2131099823 to 2131099835.
	 */
	public static final int design_bottom_navigation_shadow_color = 2131099823;
	public static final int design_default_color_primary = 2131099824;
	public static final int design_default_color_primary_dark = 2131099825;
	public static final int design_error = 2131099826;
	public static final int design_fab_shadow_end_color = 2131099827;
	public static final int design_fab_shadow_mid_color = 2131099828;
	public static final int design_fab_shadow_start_color = 2131099829;
	public static final int design_fab_stroke_end_inner_color = 2131099830;
	public static final int design_fab_stroke_end_outer_color = 2131099831;
	public static final int design_fab_stroke_top_inner_color = 2131099832;
	public static final int design_fab_stroke_top_outer_color = 2131099833;
	public static final int design_snackbar_background_color = 2131099834;
	public static final int design_tint_password_toggle = 2131099835;
	public static final int dim_foreground_disabled_material_dark = 2131099836;
	public static final int dim_foreground_disabled_material_light = 2131099837;
	public static final int dim_foreground_material_dark = 2131099838;
	public static final int dim_foreground_material_light = 2131099839;
	/**
	 * The done_text_color names follow the prefix rule. The bare name is 2131099843, and its
	 * _disabled and _normal variants are 2131099844 and 2131099845.
	 */
	public static final int done_text_color = 2131099843;
	public static final int done_text_color_disabled = 2131099844;
	public static final int done_text_color_normal = 2131099845;
	public static final int error_color_material_dark = 2131099848;
	public static final int error_color_material_light = 2131099849;
	/**
	 * fire_orange is 2131099859 after error_color_material_light at 2131099849, a jump of ten.
	 */
	public static final int fire_orange = 2131099859;
	public static final int foreground_material_dark = 2131099860;
	public static final int foreground_material_light = 2131099861;
	public static final int gold_200 = 2131099865;
	public static final int gold_250 = 2131099866;
	public static final int gold_300 = 2131099867;
	public static final int gold_400 = 2131099868;
	public static final int gold_500 = 2131099869;
	/**
	 * The gray scale shows the character ordering most clearly. gray_100 (2131099871) is followed
	 * by gray_1000 (2131099872) and then gray_20 (2131099873), because "1000" shares the "100"
	 * prefix and '1' sorts before '2'. So value order says nothing about the shade number in a
	 * name.
	 */
	public static final int gray_100 = 2131099871;
	public static final int gray_1000 = 2131099872;
	public static final int gray_20 = 2131099873;
	public static final int gray_200 = 2131099874;
	public static final int gray_300 = 2131099875;
	public static final int gray_40 = 2131099876;
	public static final int gray_400 = 2131099877;
	public static final int gray_450 = 2131099878;
	public static final int gray_50 = 2131099879;
	public static final int gray_500 = 2131099880;
	public static final int gray_600 = 2131099881;
	public static final int gray_700 = 2131099882;
	public static final int gray_750 = 2131099883;
	public static final int gray_800 = 2131099884;
	public static final int gray_850 = 2131099885;
	public static final int gray_900 = 2131099886;
	public static final int gray_950 = 2131099887;
	/**
	 * Uppercase and lowercase letters sort after digits and apart from each other. gray_950
	 * (2131099887) comes before gray_A150, gray_A40 and gray_A970 (2131099888 to 2131099890), and
	 * gray_alpha (2131099891) comes after them, because '9' < 'A' < 'a' in character codes.
	 */
	public static final int gray_A150 = 2131099888;
	public static final int gray_A40 = 2131099889;
	public static final int gray_A970 = 2131099890;
	public static final int gray_alpha = 2131099891;
	public static final int green = 2131099893;
	public static final int green_opacity40 = 2131099894;
	public static final int header_blue = 2131099895;
	public static final int header_blue_opacity16 = 2131099896;
	public static final int header_blue_opacity40 = 2131099897;
	public static final int highlighted_negative = 2131099899;
	public static final int highlighted_positive = 2131099900;
	public static final int highlighted_text_material_dark = 2131099901;
	public static final int highlighted_text_material_light = 2131099902;
	public static final int light_blue = 2131099909;
	public static final int light_blue_gray = 2131099910;
	public static final int light_gray = 2131099912;
	public static final int light_gray_2 = 2131099913;
	public static final int light_transparent_white = 2131099914;
	public static final int line_background = 2131099916;
	/**
	 * The live_ names mostly step by one, but live_gift_send_button_inactive is 2131099925 and
	 * live_keyboard_butt is 2131099928, so two values are skipped inside this group.
	 */
	public static final int live_emoji_butt_default = 2131099919;
	public static final int live_emoji_butt_hide = 2131099920;
	public static final int live_end_broadcast_background = 2131099921;
	public static final int live_error_background = 2131099922;
	public static final int live_error_button_text = 2131099923;
	public static final int live_gift_send_button = 2131099924;
	public static final int live_gift_send_button_inactive = 2131099925;
	public static final int live_keyboard_butt = 2131099928;
	public static final int live_keyboard_hint = 2131099929;
	public static final int live_keyboard_popup_background = 2131099930;
	public static final int live_new_messages_text = 2131099931;
	public static final int live_recommended_element_back = 2131099932;
	public static final int live_white_chat_transparent = 2131099933;
	/**
	 * The material_ names run unbroken from 2131099935 to 2131099946. Within them,
	 * material_grey_50 sorts between _300 and _600 by character, not by its number.
	 */
	public static final int material_blue_grey_800 = 2131099935;
	public static final int material_blue_grey_900 = 2131099936;
	public static final int material_blue_grey_950 = 2131099937;
	public static final int material_deep_teal_200 = 2131099938;
	public static final int material_deep_teal_500 = 2131099939;
	public static final int material_grey_100 = 2131099940;
	public static final int material_grey_300 = 2131099941;
	public static final int material_grey_50 = 2131099942;
	public static final int material_grey_600 = 2131099943;
	public static final int material_grey_800 = 2131099944;
	public static final int material_grey_850 = 2131099945;
	public static final int material_grey_900 = 2131099946;
	public static final int medium_blue_gray = 2131099947;
	public static final int messages_background_color = 2131099950;
	public static final int mint_100 = 2131099952;
	public static final int mint_200 = 2131099953;
	public static final int mint_400 = 2131099954;
	public static final int mint_500 = 2131099955;
	public static final int mint_A1_alpha12 = 2131099956;
	public static final int modal_edittext_background = 2131099957;
	public static final int modal_edittext_stroke = 2131099958;
	public static final int msg_search_selection = 2131099960;
	/**
	 * The mtrl_ names take one unbroken run of 26 values, 2131099961 to 2131099986. That count
	 * matches the 26 names, which confirms there are no gaps inside this group.
	 */
	public static final int mtrl_bottom_nav_colored_item_tint = 2131099961;
	public static final int mtrl_bottom_nav_item_tint = 2131099962;
	public static final int mtrl_btn_bg_color_disabled = 2131099963;
	public static final int mtrl_btn_bg_color_selector = 2131099964;
	public static final int mtrl_btn_ripple_color = 2131099965;
	public static final int mtrl_btn_stroke_color_selector = 2131099966;
	public static final int mtrl_btn_text_btn_ripple_color = 2131099967;
	public static final int mtrl_btn_text_color_disabled = 2131099968;
	public static final int mtrl_btn_text_color_selector = 2131099969;
	public static final int mtrl_btn_transparent_bg_color = 2131099970;
	public static final int mtrl_chip_background_color = 2131099971;
	public static final int mtrl_chip_close_icon_tint = 2131099972;
	public static final int mtrl_chip_ripple_color = 2131099973;
	public static final int mtrl_chip_text_color = 2131099974;
	public static final int mtrl_fab_ripple_color = 2131099975;
	public static final int mtrl_scrim_color = 2131099976;
	public static final int mtrl_tabs_colored_ripple_color = 2131099977;
	public static final int mtrl_tabs_icon_color_selector = 2131099978;
	public static final int mtrl_tabs_icon_color_selector_colored = 2131099979;
	public static final int mtrl_tabs_legacy_text_color_selector = 2131099980;
	public static final int mtrl_tabs_ripple_color = 2131099981;
	public static final int mtrl_text_btn_text_color_selector = 2131099982;
	public static final int mtrl_textinput_default_box_stroke_color = 2131099983;
	public static final int mtrl_textinput_disabled_color = 2131099984;
	public static final int mtrl_textinput_filled_box_default_background_color = 2131099985;
	public static final int mtrl_textinput_hovered_box_stroke_color = 2131099986;
	/**
	 * The music_ block begins with a gap. music_action_button_blue is 2131099987 and
	 * music_action_button_gray is 2131099989, and 2131099988 is unused here.
	 */
	public static final int music_action_button_blue = 2131099987;
	public static final int music_action_button_gray = 2131099989;
	public static final int music_action_button_gray_50_alpha = 2131099990;
	public static final int music_action_button_white = 2131099991;
	public static final int music_action_item_text = 2131099992;
	public static final int music_artist_bg_color = 2131099993;
	public static final int music_audio_special_block_bg = 2131099994;
	public static final int music_blue_button_disabled = 2131099995;
	public static final int music_blue_button_normal = 2131099996;
	public static final int music_blue_button_pressed = 2131099997;
	public static final int music_blue_text_button = 2131099998;
	public static final int music_bottom_menu_header_bg = 2131099999;
	/**
	 * Crossing from 2131099999 to 2131100000 is just the next integer in the run. Values are
	 * compared and used as plain ints with nothing tied to their decimal digits.
	 */
	public static final int music_btn_text = 2131100000;
	public static final int music_buy_subscription_page_indication_bg_color = 2131100001;
	public static final int music_check_box_tint = 2131100002;
	public static final int music_check_button_bg_checked = 2131100003;
	public static final int music_check_button_bg_normal = 2131100004;
	public static final int music_check_button_bg_pressed = 2131100005;
	public static final int music_check_button_content = 2131100006;
	public static final int music_check_button_content_checked = 2131100007;
	public static final int music_check_button_content_normal = 2131100008;
	public static final int music_controls_button = 2131100009;
	public static final int music_divider_bg = 2131100010;
	public static final int music_focus_track_state = 2131100011;
	public static final int music_follow_button_bg_checked = 2131100012;
	public static final int music_follow_button_bg_normal = 2131100013;
	public static final int music_follow_button_bg_pressed = 2131100014;
	public static final int music_input_tint = 2131100015;
	public static final int music_link_text = 2131100016;
	public static final int music_link_text_normal = 2131100017;
	public static final int music_link_text_pressed = 2131100018;
	public static final int music_list_item_snippet_color = 2131100019;
	public static final int music_list_item_subtitle_state_color = 2131100020;
	public static final int music_list_item_title_color = 2131100021;
	public static final int music_list_item_title_state_color = 2131100022;
	public static final int music_placeholder_artist_bg = 2131100023;
	public static final int music_placeholder_bg = 2131100024;
	public static final int music_placeholder_icon_tint = 2131100025;
	public static final int music_player_selected_1 = 2131100026;
	public static final int music_player_selected_redesign = 2131100027;
	public static final int music_playing_drawable_rect_blue = 2131100028;
	public static final int music_playing_drawable_rect_white = 2131100029;
	public static final int music_playlist_blur_bg_color = 2131100030;
	public static final int music_playlist_counter_text = 2131100031;
	public static final int music_playlist_empty_text = 2131100032;
	public static final int music_playlist_footer_label = 2131100033;
	public static final int music_podcast_toggle_text = 2131100034;
	public static final int music_promo_btn_normal = 2131100035;
	public static final int music_promo_btn_pressed = 2131100036;
	public static final int music_promo_buy_subscription_btn_color_normal = 2131100037;
	public static final int music_search_select_handle_light = 2131100038;
	public static final int music_search_select_text_light = 2131100039;
	public static final int music_search_suggestion_highlight = 2131100040;
	public static final int music_search_text_hint = 2131100041;
	public static final int music_selectable_bg_normal = 2131100042;
	public static final int music_selectable_bg_pressed = 2131100043;
	public static final int music_selectable_bg_selected = 2131100044;
	public static final int music_selectable_dots = 2131100045;
	public static final int music_subscription_link = 2131100046;
	public static final int music_tab_bg_normal = 2131100047;
	public static final int music_tab_bg_pressed = 2131100048;
	public static final int music_tab_text = 2131100049;
	public static final int music_tab_text_normal = 2131100050;
	public static final int music_tab_text_selected = 2131100051;
	public static final int music_text_counter = 2131100052;
	public static final int music_text_hint = 2131100053;
	public static final int music_text_primary = 2131100054;
	public static final int music_text_primary_inverse = 2131100055;
	/**
	 * muted_black_old (2131100057) sorts before muted_black_opacity40 (2131100058) because 'l'
	 * precedes 'p'.
	 */
	public static final int muted_black = 2131100056;
	public static final int muted_black_old = 2131100057;
	public static final int muted_black_opacity40 = 2131100058;
	public static final int muted_black_opacity60 = 2131100059;
	/**
	 * muted_blue is 2131100060 and muted_blue_opacity40 is 2131100062, so 2131100061 has no name
	 * in this class.
	 */
	public static final int muted_blue = 2131100060;
	public static final int muted_blue_opacity40 = 2131100062;
	public static final int newpost_settings_drawable_border = 2131100071;
	public static final int nice_red = 2131100076;
	public static final int nice_red_opacity40 = 2131100077;
	public static final int notification_action_color_filter = 2131100079;
	public static final int notification_icon_bg_color = 2131100081;
	public static final int notification_material_background_media_default_color = 2131100082;
	public static final int numbers_text_color = 2131100083;
	public static final int old = 2131100084;
	public static final int orange = 2131100085;
	public static final int orange_fire = 2131100086;
	public static final int outline_gray = 2131100087;
	public static final int overlay = 2131100088;
	/**
	 * One of the larger gaps: overlay is 2131100088 and pink is 2131100108, a difference of
	 * twenty.
	 */
	public static final int pink = 2131100108;
	public static final int pink_alpha = 2131100109;
	public static final int pink_light = 2131100110;
	public static final int placeholder_background = 2131100111;
	public static final int placeholder_foreground = 2131100112;
	public static final int preference_fallback_accent_color = 2131100124;
	public static final int primary_dark_material_dark = 2131100127;
	public static final int primary_dark_material_light = 2131100128;
	public static final int primary_material_dark = 2131100129;
	public static final int primary_material_light = 2131100130;
	public static final int primary_text_default_material_dark = 2131100131;
	public static final int primary_text_default_material_light = 2131100132;
	public static final int primary_text_disabled_material_dark = 2131100133;
	public static final int primary_text_disabled_material_light = 2131100134;
	/**
	 * The red_ names run 2131100140 to 2131100146 with no gap. red_error_alpha10 and
	 * red_error_alpha15 come right after red_error, as suffixed variants do everywhere in this
	 * list.
	 */
	public static final int red = 2131100140;
	public static final int red_dark = 2131100141;
	public static final int red_error = 2131100142;
	public static final int red_error_alpha10 = 2131100143;
	public static final int red_error_alpha15 = 2131100144;
	public static final int red_light = 2131100145;
	public static final int red_nice = 2131100146;
	public static final int ripple_material_dark = 2131100147;
	public static final int ripple_material_light = 2131100148;
	public static final int secondary_text_default_material_dark = 2131100149;
	public static final int secondary_text_default_material_light = 2131100150;
	public static final int secondary_text_disabled_material_dark = 2131100151;
	public static final int secondary_text_disabled_material_light = 2131100152;
	public static final int separator = 2131100154;
	/**
	 * sky_300 at 2131100170 follows separator at 2131100154, and steel_gray_150 starts at
	 * 2131100174.
	 */
	public static final int sky_300 = 2131100170;
	public static final int spb_default_color = 2131100172;
	public static final int steel_gray_150 = 2131100174;
	public static final int steel_gray_200 = 2131100175;
	public static final int steel_gray_250 = 2131100176;
	public static final int steel_gray_300 = 2131100177;
	public static final int steel_gray_350 = 2131100178;
	public static final int steel_gray_400 = 2131100179;
	public static final int steel_gray_500 = 2131100180;
	/**
	 * subhead_gray is 2131100209, a jump of 29 from steel_gray_500 at 2131100180.
	 */
	public static final int subhead_gray = 2131100209;
	public static final int switch_disabled_on_dark = 2131100210;
	public static final int switch_disabled_on_light = 2131100211;
	public static final int switch_thumb_disabled_material_dark = 2131100212;
	public static final int switch_thumb_disabled_material_light = 2131100213;
	public static final int switch_thumb_material_dark = 2131100214;
	public static final int switch_thumb_material_light = 2131100215;
	public static final int switch_thumb_normal_material_dark = 2131100216;
	public static final int switch_thumb_normal_material_light = 2131100217;
	public static final int tab_bar_white_border = 2131100220;
	public static final int text_gray = 2131100229;
	public static final int tip_background = 2131100231;
	/**
	 * The six toolbar_white_ names occupy 2131100246 to 2131100251 in a row.
	 * toolbar_white_background sorts first because lowercase 'b' sorts before the 's' and 't' that
	 * follow in the other names.
	 */
	public static final int toolbar_white_background = 2131100246;
	public static final int toolbar_white_searchViewTextColorHint = 2131100247;
	public static final int toolbar_white_statusBarColorBack = 2131100248;
	public static final int toolbar_white_statusBarColorFront = 2131100249;
	public static final int toolbar_white_textColorPrimary = 2131100250;
	public static final int toolbar_white_textColorSecondary = 2131100251;
	public static final int tooltip_background_dark = 2131100252;
	public static final int tooltip_background_light = 2131100253;
	public static final int transparent = 2131100254;
	public static final int transparent_black = 2131100255;
	public static final int turquoise = 2131100256;
	/**
	 * The video_ names have gaps: 2131100264 is followed by 2131100269.
	 */
	public static final int video_dark_while = 2131100262;
	public static final int video_feed_background = 2131100263;
	public static final int video_light_white = 2131100264;
	public static final int video_subtitle_background = 2131100269;
	public static final int violet = 2131100273;
	public static final int violet_dark = 2131100274;
	public static final int violet_light = 2131100275;
	public static final int violet_muted = 2131100276;
	/**
	 * The gap before this field is 100 values: violet_muted is 2131100276 and vk_ui_header_tint is
	 * 2131100376. A lookup that assumes dense numbering would fail here.
	 */
	public static final int vk_ui_header_tint = 2131100376;
	public static final int vk_ui_icon_medium_tint = 2131100377;
	public static final int vk_ui_text_title_color = 2131100381;
	/**
	 * The vkim_ names run from 2131100397 to 2131100413 with 2131100410 unused, between
	 * vkim_playing_drawable_rect and vkim_ripple_dark.
	 */
	public static final int vkim_administration_title = 2131100397;
	public static final int vkim_background_dim = 2131100398;
	public static final int vkim_btn_label_blue_bg = 2131100399;
	public static final int vkim_bubble_content_color_incoming = 2131100400;
	public static final int vkim_bubble_content_color_outgoing = 2131100401;
	public static final int vkim_color_control_normal = 2131100402;
	public static final int vkim_msg_part_filler_gift = 2131100403;
	public static final int vkim_msg_part_longread_mask = 2131100404;
	public static final int vkim_msg_part_placeholder = 2131100405;
	public static final int vkim_msg_part_selection_mask = 2131100406;
	public static final int vkim_msg_part_time_contrast_bg = 2131100407;
	public static final int vkim_msg_sending_ic = 2131100408;
	public static final int vkim_playing_drawable_rect = 2131100409;
	public static final int vkim_ripple_dark = 2131100411;
	public static final int vkim_ripple_light = 2131100412;
	public static final int vkim_white_semitransparent = 2131100413;
	/**
	 * The vkui_ names form an unbroken run of thirteen, 2131100414 to 2131100426.
	 */
	public static final int vkui_button_selectable_text = 2131100414;
	public static final int vkui_form_button_text = 2131100415;
	public static final int vkui_form_selectable_button_text = 2131100416;
	public static final int vkui_green_button_text = 2131100417;
	public static final int vkui_login_button_text = 2131100418;
	public static final int vkui_media_overlay_button_text = 2131100419;
	public static final int vkui_muted_button_text = 2131100420;
	public static final int vkui_outline_button_text = 2131100421;
	public static final int vkui_primary_button_text = 2131100422;
	public static final int vkui_secondary_button_text = 2131100423;
	public static final int vkui_tertiary_button_text = 2131100424;
	public static final int vkui_text_commerce_new = 2131100425;
	public static final int vkui_white_button_text = 2131100426;
	public static final int white = 2131100428;
	/**
	 * white is 2131100428 and white_alpha12 is 2131100430, skipping one. A further gap follows
	 * white_alpha20 (2131100432), because white_alpha60 is 2131100434.
	 */
	public static final int white_alpha12 = 2131100430;
	public static final int white_alpha15 = 2131100431;
	public static final int white_alpha20 = 2131100432;
	public static final int white_alpha60 = 2131100434;
	public static final int white_alpha8 = 2131100435;
	public static final int white_blue20 = 2131100436;
	public static final int white_blue32 = 2131100437;
	/**
	 * The white_opacity names are 2131100440 to 2131100445. Sorting by character keeps
	 * white_opacity10 before white_opacity20 here only because both numbers have two digits.
	 */
	public static final int white_opacity10 = 2131100440;
	public static final int white_opacity20 = 2131100441;
	public static final int white_opacity40 = 2131100442;
	public static final int white_opacity48 = 2131100443;
	public static final int white_opacity64 = 2131100444;
	public static final int white_opacity80 = 2131100445;
	public static final int white_with_FixAndroidBug = 2131100446;
	/**
	 * The three yellow names hold the largest values, 2131100450 to 2131100452. The whole class
	 * spans 2131099648 to 2131100452, a range of 805 numbers for far fewer names. All of these
	 * values are positive and below Integer.MAX_VALUE, so plain int comparison orders them as
	 * listed.
	 */
	public static final int yellow = 2131100450;
	public static final int yellow_light = 2131100451;
	public static final int yellow_sunflower = 2131100452;
}
