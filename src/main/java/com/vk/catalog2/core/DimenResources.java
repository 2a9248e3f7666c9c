/*
 * Declares one table of named integer constants and nothing else: there are no methods, no mutable
 * state and no work at load time beyond assigning literal values. Each of the 466 fields is
 * public, static and final and set from an int literal, so each is a constant variable that other
 * code reads by name. The fields appear in ASCII order of their names, and in that order the
 * values rise strictly, from 2131165185 for the first to 2131166045 for the last. No value is used
 * twice. There is no call order to keep and nothing to initialise before a field is read.
 */
package com.vk.catalog2.core;

/**
 * The class is final and has only static members, so code uses it through its fields and never
 * needs an instance, and it cannot be subclassed. Each field is a constant variable set from a
 * literal, so by Java's rules its value is copied into every class that reads it. A class built
 * against an older value keeps that old value until it is rebuilt, so any change to an entry here
 * must go out together with a rebuild of every user. Because all 466 values are distinct, any of
 * them can serve together as case labels in one switch.
 */
public final class DimenResources {
   /**
    * In this first block the values go up by exactly one per line: 2131165185 here, 2131165186 on
    * the next field, and so on up to 2131165259 for abc_text_size_title_material_toolbar. That
    * makes 75 consecutive entries. Every value in the class is positive and starts at this number
    * or higher.
    */
   public static final int abc_action_bar_content_inset_material = 2131165185;
   public static final int abc_action_bar_content_inset_with_nav = 2131165186;
   public static final int abc_action_bar_default_height_material = 2131165187;
   public static final int abc_action_bar_default_padding_end_material = 2131165188;
   public static final int abc_action_bar_default_padding_start_material = 2131165189;
   public static final int abc_action_bar_elevation_material = 2131165190;
   public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
   public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
   public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
   /**
    * The stacked height and the stacked tab width are two independent constants, 2131165194 and
    * 2131165195. Nothing in this class links them, so changing one leaves the other as it is.
    */
   public static final int abc_action_bar_stacked_max_height = 2131165194;
   public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
   public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
   public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
   public static final int abc_action_button_min_height_material = 2131165198;
   public static final int abc_action_button_min_width_material = 2131165199;
   /**
    * The overflow variant holds its own value, 2131165200, one above
    * abc_action_button_min_width_material at 2131165199. It is not derived from that field, and it
    * stays unchanged if that field is edited.
    */
   public static final int abc_action_button_min_width_overflow_material = 2131165200;
   public static final int abc_alert_dialog_button_bar_height = 2131165201;
   public static final int abc_alert_dialog_button_dimen = 2131165202;
   public static final int abc_button_inset_horizontal_material = 2131165203;
   public static final int abc_button_inset_vertical_material = 2131165204;
   public static final int abc_button_padding_horizontal_material = 2131165205;
   public static final int abc_button_padding_vertical_material = 2131165206;
   public static final int abc_cascading_menus_min_smallest_width = 2131165207;
   /**
    * This name mixes camel case into the snake-case prefix. The listing still places it by plain
    * character comparison, which is how every mixed-case name in this class is ordered.
    */
   public static final int abc_config_prefDialogWidth = 2131165208;
   public static final int abc_control_corner_material = 2131165209;
   public static final int abc_control_inset_material = 2131165210;
   public static final int abc_control_padding_material = 2131165211;
   public static final int abc_dialog_corner_radius_material = 2131165212;
   /**
    * The _major and _minor sizes are four separate constants, 2131165213 to 2131165216. They pair
    * up only by name: the code ties no value to another, so changing one leaves its partner
    * unchanged.
    */
   public static final int abc_dialog_fixed_height_major = 2131165213;
   public static final int abc_dialog_fixed_height_minor = 2131165214;
   public static final int abc_dialog_fixed_width_major = 2131165215;
   public static final int abc_dialog_fixed_width_minor = 2131165216;
   public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
   public static final int abc_dialog_list_padding_top_no_title = 2131165218;
   public static final int abc_dialog_min_width_major = 2131165219;
   public static final int abc_dialog_min_width_minor = 2131165220;
   public static final int abc_dialog_padding_material = 2131165221;
   public static final int abc_dialog_padding_top_material = 2131165222;
   public static final int abc_dialog_title_divider_material = 2131165223;
   /**
    * Although the name mentions alpha, this field is an int like every other here and cannot hold
    * a fraction itself. The _dark and _light entries, 2131165224 and 2131165225, differ only in
    * the last digit but are separate values that must not be swapped.
    */
   public static final int abc_disabled_alpha_material_dark = 2131165224;
   public static final int abc_disabled_alpha_material_light = 2131165225;
   public static final int abc_dropdownitem_icon_width = 2131165226;
   public static final int abc_dropdownitem_text_padding_left = 2131165227;
   public static final int abc_dropdownitem_text_padding_right = 2131165228;
   public static final int abc_edit_text_inset_bottom_material = 2131165229;
   public static final int abc_edit_text_inset_horizontal_material = 2131165230;
   public static final int abc_edit_text_inset_top_material = 2131165231;
   public static final int abc_floating_window_z = 2131165232;
   public static final int abc_list_item_padding_horizontal_material = 2131165233;
   public static final int abc_panel_menu_list_width = 2131165234;
   public static final int abc_progress_bar_height_material = 2131165235;
   public static final int abc_search_view_preferred_height = 2131165236;
   public static final int abc_search_view_preferred_width = 2131165237;
   public static final int abc_seekbar_track_background_height_material = 2131165238;
   public static final int abc_seekbar_track_progress_height_material = 2131165239;
   public static final int abc_select_dialog_padding_start_material = 2131165240;
   public static final int abc_switch_padding = 2131165241;
   /**
    * The text-size entries, from body_1 to title_material_toolbar, take the 18 consecutive values
    * 2131165242 to 2131165259. They are ordered by name, not by size, so display_1 to display_4
    * and headline sit between caption and large.
    */
   public static final int abc_text_size_body_1_material = 2131165242;
   public static final int abc_text_size_body_2_material = 2131165243;
   public static final int abc_text_size_button_material = 2131165244;
   public static final int abc_text_size_caption_material = 2131165245;
   public static final int abc_text_size_display_1_material = 2131165246;
   public static final int abc_text_size_display_2_material = 2131165247;
   public static final int abc_text_size_display_3_material = 2131165248;
   public static final int abc_text_size_display_4_material = 2131165249;
   public static final int abc_text_size_headline_material = 2131165250;
   public static final int abc_text_size_large_material = 2131165251;
   public static final int abc_text_size_medium_material = 2131165252;
   public static final int abc_text_size_menu_header_material = 2131165253;
   public static final int abc_text_size_menu_material = 2131165254;
   public static final int abc_text_size_small_material = 2131165255;
   public static final int abc_text_size_subhead_material = 2131165256;
   public static final int abc_text_size_subtitle_material_toolbar = 2131165257;
   public static final int abc_text_size_title_material = 2131165258;
   public static final int abc_text_size_title_material_toolbar = 2131165259;
   /**
    * Here the one-step run breaks. The previous field is 2131165259 and this one is 2131165261, a
    * step of two. So code must never compute a field's value by adding one to the field listed
    * before it; it should always read the field by name.
    */
   public static final int ampm_label_size = 2131165261;
   public static final int ampm_left_padding = 2131165262;
   public static final int android_4_fix = 2131165263;
   /**
    * Another jump comes before this entry: android_4_fix holds 2131165263 and axis_labels_spacing
    * holds 2131165276, a difference of 13. In this listing, neighbouring names are close in value
    * but not always next to each other.
    */
   public static final int axis_labels_spacing = 2131165276;
   public static final int axis_thickness = 2131165277;
   public static final int bar_spacing = 2131165278;
   public static final int base_link_grid_item_corner_radius = 2131165279;
   /**
    * The bottom_navigation entries here run from 2131165280 to 2131165290. The similarly named
    * design_bottom_navigation entries further down are separate fields with separate values, so
    * editing one family does not touch the other.
    */
   public static final int bottom_navigation_active_item_max_width = 2131165280;
   public static final int bottom_navigation_active_item_min_width = 2131165281;
   public static final int bottom_navigation_counter_corner_outer = 2131165282;
   public static final int bottom_navigation_counter_height_outer = 2131165283;
   public static final int bottom_navigation_counter_padding = 2131165284;
   public static final int bottom_navigation_dot_corner = 2131165285;
   public static final int bottom_navigation_dot_height = 2131165286;
   public static final int bottom_navigation_height = 2131165287;
   /**
    * The iconsMode variant comes right after bottom_navigation_height because that whole name is
    * its prefix. It holds its own value, 2131165288, and is not computed from the plain height
    * entry.
    */
   public static final int bottom_navigation_height_iconsMode = 2131165288;
   public static final int bottom_navigation_item_max_width = 2131165289;
   public static final int bottom_navigation_item_min_width = 2131165290;
   /**
    * The values jump from 2131165290 to 2131165301 before this entry, so the cardview and carousel
    * fields begin a new run of consecutive numbers.
    */
   public static final int cardview_compat_inset_shadow = 2131165301;
   public static final int cardview_default_elevation = 2131165302;
   public static final int cardview_default_radius = 2131165303;
   public static final int carousel_top_scrim_height = 2131165304;
   /**
    * The catalog entries take 2131165307 to 2131165318 in a single consecutive run. The larger,
    * small and small_slider item sizes each come as a separate height and width pair, and nothing
    * here forces the two halves of a pair to agree.
    */
   public static final int catalog_border_width = 2131165307;
   public static final int catalog_default_left_decorator_offset = 2131165308;
   public static final int catalog_link_larger_slider_content_item_height = 2131165309;
   public static final int catalog_link_larger_slider_content_item_width = 2131165310;
   public static final int catalog_link_slider_bottom_decorator_offset = 2131165311;
   public static final int catalog_link_slider_top_decorator_offset = 2131165312;
   public static final int catalog_link_small_content_item_height = 2131165313;
   public static final int catalog_link_small_content_item_width = 2131165314;
   public static final int catalog_link_small_slider_content_item_height = 2131165315;
   public static final int catalog_link_small_slider_content_item_width = 2131165316;
   public static final int catalog_playlist_play_icon_padding = 2131165317;
   public static final int catalog_start_offset = 2131165318;
   /**
    * The values step from 2131165318 to 2131165338, a gap of 20. The compat entries are their own
    * fields and are not aliases of the abc_ entries with matching suffixes, which hold lower
    * values such as 2131165203 for the horizontal inset.
    */
   public static final int compat_button_inset_horizontal_material = 2131165338;
   public static final int compat_button_inset_vertical_material = 2131165339;
   public static final int compat_button_padding_horizontal_material = 2131165340;
   public static final int compat_button_padding_vertical_material = 2131165341;
   public static final int compat_control_corner_material = 2131165342;
   public static final int compat_notification_large_icon_max_height = 2131165343;
   public static final int compat_notification_large_icon_max_width = 2131165344;
   /**
    * The four corner_radius names share a prefix and so sit together in name order. Each is its
    * own value, 2131165345 to 2131165348, so one cannot be used in place of another.
    */
   public static final int corner_radius = 2131165345;
   public static final int corner_radius_image = 2131165346;
   public static final int corner_radius_medium_button = 2131165347;
   public static final int corner_radius_overlay_card = 2131165348;
   public static final int date_picker_component_width = 2131165350;
   public static final int date_picker_header_height = 2131165351;
   public static final int date_picker_header_text_size = 2131165352;
   public static final int date_picker_view_animator_height = 2131165353;
   public static final int day_number_select_circle_radius = 2131165354;
   public static final int day_number_size = 2131165355;
   public static final int design_appbar_elevation = 2131165356;
   /**
    * This value, 2131165357, and bottom_navigation_active_item_max_width at 2131165280 have nearly
    * the same name but are distinct constants. Code that switches between the two families must
    * name each field explicitly.
    */
   public static final int design_bottom_navigation_active_item_max_width = 2131165357;
   public static final int design_bottom_navigation_active_item_min_width = 2131165358;
   public static final int design_bottom_navigation_active_text_size = 2131165359;
   public static final int design_bottom_navigation_elevation = 2131165360;
   public static final int design_bottom_navigation_height = 2131165361;
   public static final int design_bottom_navigation_icon_size = 2131165362;
   public static final int design_bottom_navigation_item_max_width = 2131165363;
   public static final int design_bottom_navigation_item_min_width = 2131165364;
   public static final int design_bottom_navigation_margin = 2131165365;
   public static final int design_bottom_navigation_shadow_height = 2131165366;
   public static final int design_bottom_navigation_text_size = 2131165367;
   public static final int design_bottom_sheet_modal_elevation = 2131165368;
   public static final int design_bottom_sheet_peek_height_min = 2131165369;
   public static final int design_fab_border_width = 2131165370;
   public static final int design_fab_elevation = 2131165371;
   public static final int design_fab_image_size = 2131165372;
   public static final int design_fab_size_mini = 2131165373;
   public static final int design_fab_size_normal = 2131165374;
   /**
    * The FAB elevation and translation entries (border width, elevation, image size, mini and
    * normal sizes, hovered and pressed z) each hold one value in the consecutive run 2131165370 to
    * 2131165376. None of them is derived from another.
    */
   public static final int design_fab_translation_z_hovered_focused = 2131165375;
   public static final int design_fab_translation_z_pressed = 2131165376;
   public static final int design_navigation_elevation = 2131165377;
   public static final int design_navigation_icon_padding = 2131165378;
   public static final int design_navigation_icon_size = 2131165379;
   public static final int design_navigation_item_horizontal_padding = 2131165380;
   public static final int design_navigation_item_icon_padding = 2131165381;
   public static final int design_navigation_max_width = 2131165382;
   public static final int design_navigation_padding_bottom = 2131165383;
   public static final int design_navigation_separator_vertical_padding = 2131165384;
   public static final int design_snackbar_action_inline_max_width = 2131165385;
   public static final int design_snackbar_background_corner_radius = 2131165386;
   public static final int design_snackbar_elevation = 2131165387;
   public static final int design_snackbar_extra_spacing_horizontal = 2131165388;
   public static final int design_snackbar_max_width = 2131165389;
   public static final int design_snackbar_min_width = 2131165390;
   public static final int design_snackbar_padding_horizontal = 2131165391;
   public static final int design_snackbar_padding_vertical = 2131165392;
   public static final int design_snackbar_padding_vertical_2lines = 2131165393;
   public static final int design_snackbar_text_size = 2131165394;
   public static final int design_tab_max_width = 2131165395;
   public static final int design_tab_scrollable_min_width = 2131165396;
   public static final int design_tab_text_size = 2131165397;
   public static final int design_tab_text_size_2line = 2131165398;
   public static final int design_textinput_caption_translate_y = 2131165399;
   public static final int dialog_height = 2131165400;
   /**
    * This unprefixed alpha entry is 2131165401. The abc_ entry with the same suffix is 2131165224.
    * They are different values, so replacing one name with the other changes which constant is
    * used.
    */
   public static final int disabled_alpha_material_dark = 2131165401;
   public static final int disabled_alpha_material_light = 2131165402;
   public static final int done_label_size = 2131165410;
   public static final int dot_region_radius = 2131165411;
   public static final int dynamic_grid_item_interval = 2131165412;
   public static final int emoji_keyboard_header_height = 2131165413;
   public static final int emoji_keyboard_item_draw = 2131165414;
   public static final int emoji_keyboard_item_height = 2131165415;
   public static final int emoji_keyboard_item_width = 2131165416;
   public static final int extra_time_label_margin = 2131165419;
   public static final int fastscroll_default_thickness = 2131165420;
   public static final int fastscroll_margin = 2131165421;
   public static final int fastscroll_minimum_range = 2131165422;
   public static final int font_size = 2131165431;
   public static final int footer_height = 2131165432;
   public static final int grid_thickness = 2131165455;
   public static final int header_height = 2131165456;
   public static final int highlight_alpha_material_colored = 2131165457;
   public static final int highlight_alpha_material_dark = 2131165458;
   public static final int highlight_alpha_material_light = 2131165459;
   public static final int hint_alpha_material_dark = 2131165460;
   public static final int hint_alpha_material_light = 2131165461;
   public static final int hint_pressed_alpha_material_dark = 2131165462;
   public static final int hint_pressed_alpha_material_light = 2131165463;
   public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165465;
   public static final int item_touch_helper_swipe_escape_max_velocity = 2131165466;
   public static final int item_touch_helper_swipe_escape_velocity = 2131165467;
   public static final int large_video_corner_radius = 2131165468;
   public static final int left_menu_size = 2131165469;
   public static final int left_side_width = 2131165470;
   /**
    * Despite its name, match_parent is an ordinary member of the sequence. It holds 2131165484,
    * between left_side_width at 2131165470 and minimum_margin_sides at 2131165500, and it is no
    * more special than its neighbours.
    */
   public static final int match_parent = 2131165484;
   public static final int minimum_margin_sides = 2131165500;
   public static final int minimum_margin_top_bottom = 2131165501;
   public static final int modal_bottom_sheet_image_size = 2131165502;
   public static final int month_day_label_text_size = 2131165505;
   public static final int month_label_size = 2131165506;
   public static final int month_list_item_header_height = 2131165507;
   public static final int month_list_item_padding = 2131165508;
   public static final int month_list_item_size = 2131165509;
   public static final int month_select_circle_radius = 2131165510;
   /**
    * The message-bubble limits come as separate max and min fields: bubble max width and min
    * height, content max height, reply max width, and sticker max height and width. Together they
    * take the consecutive values 2131165511 to 2131165516. Nothing in this class checks that a min
    * stays below its max.
    */
   public static final int msg_bubble_max_width = 2131165511;
   public static final int msg_bubble_min_height = 2131165512;
   public static final int msg_content_max_height = 2131165513;
   public static final int msg_reply_max_width = 2131165514;
   public static final int msg_sticker_max_height = 2131165515;
   public static final int msg_sticker_max_width = 2131165516;
   /**
    * The name order here is by character code. The capital O in fabOffsetEndMode (code 79) sorts
    * before the underscore in fab_cradle (code 95), so this field comes first, at 2131165517, and
    * fab_cradle_margin follows at 2131165518. A new mixed-case name should be placed by the same
    * rule to keep the listing ordered.
    */
   public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165517;
   public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165518;
   public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165519;
   public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165520;
   public static final int mtrl_bottomappbar_height = 2131165521;
   public static final int mtrl_btn_corner_radius = 2131165522;
   public static final int mtrl_btn_dialog_btn_min_width = 2131165523;
   public static final int mtrl_btn_disabled_elevation = 2131165524;
   public static final int mtrl_btn_disabled_z = 2131165525;
   public static final int mtrl_btn_elevation = 2131165526;
   public static final int mtrl_btn_focused_z = 2131165527;
   public static final int mtrl_btn_hovered_z = 2131165528;
   public static final int mtrl_btn_icon_btn_padding_left = 2131165529;
   public static final int mtrl_btn_icon_padding = 2131165530;
   public static final int mtrl_btn_inset = 2131165531;
   /**
    * Even though the name mentions spacing, this entry is an int value, 2131165532, like its
    * neighbours. It fits into the button run 2131165522 to 2131165543 between the inset and the
    * padding fields.
    */
   public static final int mtrl_btn_letter_spacing = 2131165532;
   public static final int mtrl_btn_padding_bottom = 2131165533;
   public static final int mtrl_btn_padding_left = 2131165534;
   public static final int mtrl_btn_padding_right = 2131165535;
   public static final int mtrl_btn_padding_top = 2131165536;
   public static final int mtrl_btn_pressed_z = 2131165537;
   public static final int mtrl_btn_stroke_size = 2131165538;
   public static final int mtrl_btn_text_btn_icon_padding = 2131165539;
   public static final int mtrl_btn_text_btn_padding_left = 2131165540;
   public static final int mtrl_btn_text_btn_padding_right = 2131165541;
   public static final int mtrl_btn_text_size = 2131165542;
   public static final int mtrl_btn_z = 2131165543;
   public static final int mtrl_card_elevation = 2131165544;
   public static final int mtrl_card_spacing = 2131165545;
   public static final int mtrl_chip_pressed_translation_z = 2131165546;
   public static final int mtrl_chip_text_size = 2131165547;
   public static final int mtrl_fab_elevation = 2131165548;
   public static final int mtrl_fab_translation_z_hovered_focused = 2131165549;
   public static final int mtrl_fab_translation_z_pressed = 2131165550;
   public static final int mtrl_navigation_elevation = 2131165551;
   public static final int mtrl_navigation_item_horizontal_padding = 2131165552;
   public static final int mtrl_navigation_item_icon_padding = 2131165553;
   public static final int mtrl_snackbar_background_corner_radius = 2131165554;
   public static final int mtrl_snackbar_margin = 2131165555;
   public static final int mtrl_textinput_box_bottom_offset = 2131165556;
   public static final int mtrl_textinput_box_corner_radius_medium = 2131165557;
   public static final int mtrl_textinput_box_corner_radius_small = 2131165558;
   public static final int mtrl_textinput_box_label_cutout_padding = 2131165559;
   public static final int mtrl_textinput_box_padding_end = 2131165560;
   public static final int mtrl_textinput_box_stroke_width_default = 2131165561;
   public static final int mtrl_textinput_box_stroke_width_focused = 2131165562;
   public static final int mtrl_textinput_outline_box_expanded_padding = 2131165563;
   public static final int mtrl_toolbar_default_height = 2131165564;
   public static final int music_action_button_text_size = 2131165565;
   public static final int music_action_item_height = 2131165566;
   public static final int music_artist_header_bottom_margin_genre = 2131165567;
   public static final int music_artist_header_bottom_margin_genre_no = 2131165568;
   public static final int music_artist_logo_height = 2131165569;
   public static final int music_blue_button_bg_corners = 2131165570;
   public static final int music_bottom_header_bottom_margin = 2131165571;
   public static final int music_bottom_header_horizontal_margin = 2131165572;
   public static final int music_check_button_bg_corners = 2131165573;
   public static final int music_community_image = 2131165574;
   public static final int music_control_buttons_corners = 2131165575;
   public static final int music_corner_radius = 2131165576;
   /**
    * The number at the end of these names is not the stored value. music_image_corners_12 holds
    * 2131165577. Because names sort by character, the _12 entry comes before _4 (2131165578), _6
    * and _8.
    */
   public static final int music_image_corners_12 = 2131165577;
   public static final int music_image_corners_4 = 2131165578;
   public static final int music_image_corners_6 = 2131165579;
   public static final int music_image_corners_8 = 2131165580;
   public static final int music_image_playlist_cover_corners = 2131165581;
   public static final int music_image_rounding_corners = 2131165582;
   public static final int music_light_blue_button_corners = 2131165583;
   public static final int music_modern_small_player_height = 2131165584;
   /**
    * One value is skipped before this entry: music_modern_small_player_height is 2131165584 and
    * this field is 2131165586. Code must not assume a value sits exactly one above the previous
    * field.
    */
   public static final int music_player_bottom_height = 2131165586;
   public static final int music_player_bottom_margin = 2131165587;
   public static final int music_player_top_height = 2131165588;
   public static final int music_playing_drawable_gap = 2131165589;
   public static final int music_playing_drawable_rect_height = 2131165590;
   public static final int music_playing_drawable_rect_min_height = 2131165591;
   public static final int music_playing_drawable_rect_width = 2131165592;
   public static final int music_playlist_image = 2131165593;
   public static final int music_playlist_image_big = 2131165594;
   public static final int music_playlist_logo_height = 2131165595;
   public static final int music_playlist_slider_image_size = 2131165596;
   public static final int music_playlist_vertical_thumb_size = 2131165597;
   public static final int music_playlists_swipe_to_refresh_buttons_offset = 2131165598;
   public static final int music_playlists_swipe_to_refresh_custom_offset = 2131165599;
   public static final int music_podcasts_image_playlist_cover_corners = 2131165600;
   public static final int music_podcasts_image_rounding_corners = 2131165601;
   public static final int music_podcasts_separator_side_margin = 2131165602;
   public static final int music_podcasts_speed_handler_height = 2131165603;
   public static final int music_podcasts_speed_handler_width = 2131165604;
   public static final int music_podcasts_speed_item_width = 2131165605;
   public static final int music_promo_btn_corners = 2131165606;
   /**
    * Again one value is skipped: music_promo_btn_corners is 2131165606 and this field is
    * 2131165608, so the music block is not fully consecutive.
    */
   public static final int music_promo_width_button = 2131165608;
   public static final int music_search_bar_elevation = 2131165609;
   public static final int music_section_special2_thump_size = 2131165610;
   public static final int music_section_special2_thumps_height = 2131165611;
   public static final int music_section_special2_thumps_margin_hor = 2131165612;
   public static final int music_section_special2_thumps_margin_ver = 2131165613;
   public static final int music_section_special2_thumps_width = 2131165614;
   public static final int music_selectable_bg_corners = 2131165615;
   public static final int music_snippet_album_offset = 2131165616;
   public static final int music_snippet_playlist_offset = 2131165617;
   public static final int music_special_size = 2131165618;
   public static final int music_suggest_notification_selector_bg_corners = 2131165619;
   public static final int music_tablet_max_width = 2131165620;
   public static final int music_track_image = 2131165621;
   /**
    * The largest gap so far lies before this entry. music_track_image ends the music run at
    * 2131165621, and this field starts the notification run at 2131165706, 85 higher.
    */
   public static final int notification_action_icon_size = 2131165706;
   public static final int notification_action_text_size = 2131165707;
   public static final int notification_big_circle_margin = 2131165708;
   public static final int notification_content_margin_start = 2131165709;
   public static final int notification_large_icon_height = 2131165712;
   public static final int notification_large_icon_width = 2131165713;
   public static final int notification_main_column_padding_top = 2131165714;
   public static final int notification_media_narrow_margin = 2131165715;
   public static final int notification_right_icon_size = 2131165716;
   public static final int notification_right_side_padding_top = 2131165717;
   public static final int notification_small_icon_background_padding = 2131165718;
   public static final int notification_small_icon_size_as_large = 2131165719;
   public static final int notification_subtext_size = 2131165720;
   public static final int notification_top_pad = 2131165721;
   public static final int notification_top_pad_large_text = 2131165722;
   public static final int picker_dimen = 2131165733;
   public static final int post_separator_height = 2131165768;
   public static final int post_side_padding = 2131165769;
   /**
    * The suffix does not change the sign of what is stored: post_side_padding_negative holds the
    * positive value 2131165773, and nothing in this class negates it. It sits after
    * post_side_padding at 2131165769, with values skipped between them.
    */
   public static final int post_side_padding_negative = 2131165773;
   public static final int post_side_padding_small = 2131165774;
   public static final int preference_category_padding_start = 2131165781;
   public static final int preference_icon_minWidth = 2131165782;
   public static final int preference_no_icon_padding_start = 2131165783;
   public static final int preference_seekbar_padding_end = 2131165784;
   public static final int preference_seekbar_padding_start = 2131165785;
   public static final int preference_seekbar_value_width = 2131165786;
   public static final int ptr_progress_bar_stroke_width = 2131165791;
   public static final int selected_calendar_layout_height = 2131165794;
   public static final int selected_date_day_size = 2131165795;
   public static final int selected_date_month_size = 2131165796;
   public static final int selected_date_year_size = 2131165797;
   /**
    * The separator entries are ordered by name, not by position in a list. So first_item
    * (2131165798) is followed by height, last_item, left_margin_16 and middle_item, and then
    * padding at 2131165803.
    */
   public static final int separator_first_item = 2131165798;
   public static final int separator_height = 2131165799;
   public static final int separator_last_item = 2131165800;
   /**
    * The trailing 16 in this name is not the value. The field holds 2131165801, like any other
    * entry in the run.
    */
   public static final int separator_left_margin_16 = 2131165801;
   public static final int separator_middle_item = 2131165802;
   public static final int separator_padding = 2131165803;
   public static final int set_spacing = 2131165804;
   public static final int small_photo_size = 2131165820;
   public static final int small_video_corner_radius = 2131165822;
   public static final int spb_default_stroke_separator_length = 2131165823;
   public static final int spb_default_stroke_width = 2131165824;
   /**
    * sticker_suggest_size comes before the stickers_catalog fields because the underscore (code
    * 95) sorts below the letter s (code 115). The value jumps from 2131165827 here to 2131165832
    * for the next field.
    */
   public static final int sticker_suggest_size = 2131165827;
   public static final int stickers_catalog_button_padding_bottom = 2131165832;
   public static final int stickers_catalog_button_padding_left = 2131165833;
   public static final int stickers_catalog_button_padding_right = 2131165834;
   public static final int stickers_catalog_button_padding_top = 2131165835;
   /**
    * The stickers catalog block takes the 16 consecutive values 2131165836 to 2131165851. Each of
    * the double_stacked, small, triple_stacked and vertical_list layouts has a bg_size, a
    * corner_radius and a size. The large layout has a separate bg_height and bg_width in place of
    * bg_size.
    */
   public static final int stickers_catalog_double_stacked_slider_image_bg_size = 2131165836;
   public static final int stickers_catalog_double_stacked_slider_image_corner_radius = 2131165837;
   public static final int stickers_catalog_double_stacked_slider_image_size = 2131165838;
   public static final int stickers_catalog_large_slider_image_bg_height = 2131165839;
   public static final int stickers_catalog_large_slider_image_bg_width = 2131165840;
   public static final int stickers_catalog_large_slider_image_corner_radius = 2131165841;
   public static final int stickers_catalog_large_slider_image_size = 2131165842;
   public static final int stickers_catalog_small_slider_image_bg_size = 2131165843;
   public static final int stickers_catalog_small_slider_image_corner_radius = 2131165844;
   public static final int stickers_catalog_small_slider_image_size = 2131165845;
   public static final int stickers_catalog_triple_stacked_slider_image_bg_size = 2131165846;
   public static final int stickers_catalog_triple_stacked_slider_image_corner_radius = 2131165847;
   public static final int stickers_catalog_triple_stacked_slider_image_size = 2131165848;
   public static final int stickers_catalog_vertical_list_image_bg_size = 2131165849;
   public static final int stickers_catalog_vertical_list_image_corner_radius = 2131165850;
   public static final int stickers_catalog_vertical_list_image_size = 2131165851;
   /**
    * The values jump from 2131165851 to 2131165933 before this entry, a gap of 82. The four
    * subtitle fields then run one by one up to 2131165936.
    */
   public static final int subtitle_corner_radius = 2131165933;
   public static final int subtitle_outline_width = 2131165934;
   public static final int subtitle_shadow_offset = 2131165935;
   public static final int subtitle_shadow_radius = 2131165936;
   public static final int time_label_right_padding = 2131165937;
   public static final int time_label_size = 2131165938;
   public static final int toolbar_separator_height = 2131165939;
   /**
    * The tooltip entries take the consecutive values 2131165940 to 2131165947. The touch and
    * non-touch y offsets are two separate fields, and nothing ties one to the other.
    */
   public static final int tooltip_corner_radius = 2131165940;
   public static final int tooltip_horizontal_padding = 2131165941;
   public static final int tooltip_margin = 2131165942;
   public static final int tooltip_precise_anchor_extra_offset = 2131165943;
   public static final int tooltip_precise_anchor_threshold = 2131165944;
   public static final int tooltip_vertical_padding = 2131165945;
   public static final int tooltip_y_offset_non_touch = 2131165946;
   public static final int tooltip_y_offset_touch = 2131165947;
   /**
    * The video catalog block is the longest run of same-prefix entries with no gaps: 27 fields
    * from 2131165957 to 2131165983. Each item size appears as its own height field and width
    * field, and each decorator offset is a separate top, bottom or left constant.
    */
   public static final int video_catalog_action_follow_content_item_width = 2131165957;
   public static final int video_catalog_album_slider_bottom_decorator_offset = 2131165958;
   public static final int video_catalog_album_small_content_item_height = 2131165959;
   public static final int video_catalog_album_small_content_item_width = 2131165960;
   public static final int video_catalog_default_left_decorator_offset = 2131165961;
   public static final int video_catalog_large_avatar_item_height = 2131165962;
   public static final int video_catalog_large_avatar_item_width = 2131165963;
   public static final int video_catalog_large_bottom_decorator_offset = 2131165964;
   public static final int video_catalog_large_content_item_height = 2131165965;
   public static final int video_catalog_large_content_item_width = 2131165966;
   public static final int video_catalog_large_slider_avatar_item_height = 2131165967;
   public static final int video_catalog_large_slider_avatar_item_width = 2131165968;
   public static final int video_catalog_large_slider_bottom_decorator_offset = 2131165969;
   public static final int video_catalog_large_slider_content_item_height = 2131165970;
   public static final int video_catalog_large_slider_content_item_width = 2131165971;
   public static final int video_catalog_large_slider_top_decorator_offset = 2131165972;
   public static final int video_catalog_large_top_decorator_offset = 2131165973;
   public static final int video_catalog_small_bottom_decorator_offset = 2131165974;
   public static final int video_catalog_small_content_item_height = 2131165975;
   public static final int video_catalog_small_content_item_width = 2131165976;
   public static final int video_catalog_small_slider_avatar_item_height = 2131165977;
   public static final int video_catalog_small_slider_avatar_item_width = 2131165978;
   public static final int video_catalog_small_slider_bottom_decorator_offset = 2131165979;
   public static final int video_catalog_small_slider_content_item_height = 2131165980;
   public static final int video_catalog_small_slider_content_item_width = 2131165981;
   public static final int video_catalog_small_slider_top_decorator_offset = 2131165982;
   public static final int video_catalog_small_top_decorator_offset = 2131165983;
   /**
    * Three prefixes follow one another here by character code: vk_ui (underscore, code 95), then
    * vkim (i, code 105), then vkui (u, code 117). The value jumps from 2131165983 to 2131165987
    * before this entry.
    */
   public static final int vk_ui_button_padding_bottom = 2131165987;
   public static final int vk_ui_button_padding_left = 2131165988;
   public static final int vk_ui_button_padding_right = 2131165989;
   public static final int vk_ui_button_padding_top = 2131165990;
   public static final int vk_ui_small_button_padding_bottom = 2131165991;
   public static final int vk_ui_small_button_padding_top = 2131165992;
   public static final int vkim_article_blocked_bottom_margin = 2131165993;
   public static final int vkim_article_blocked_ic_margin = 2131165994;
   public static final int vkim_article_blocked_ic_size = 2131165995;
   public static final int vkim_article_blocked_title_margin = 2131165996;
   public static final int vkim_article_blocked_title_side_margin = 2131165997;
   public static final int vkim_article_blocked_title_size = 2131165998;
   public static final int vkim_audio_hold_container_height = 2131165999;
   public static final int vkim_bot_button_margin = 2131166000;
   public static final int vkim_bot_button_min_height = 2131166001;
   public static final int vkim_bot_keyboard_margin = 2131166002;
   public static final int vkim_cnv_bar_icon_size = 2131166003;
   public static final int vkim_confirm_btn_height = 2131166004;
   public static final int vkim_dialogs_title_text_size = 2131166005;
   public static final int vkim_list_empty_icon_size = 2131166006;
   public static final int vkim_list_padding = 2131166007;
   /**
    * The big and small message-part corner radii are adjacent but independent values, 2131166008
    * and 2131166009. Neither field is computed from the other.
    */
   public static final int vkim_msg_part_corner_radius_big = 2131166008;
   public static final int vkim_msg_part_corner_radius_small = 2131166009;
   public static final int vkim_picker_content_height = 2131166010;
   public static final int vkim_picker_documents_submenu_size = 2131166011;
   public static final int vkim_picker_map_min_height = 2131166012;
   /**
    * These playing-drawable fields use the word gap, while the music_playing_drawable group above
    * uses its own names. The two groups are separate constants (2131166013 here against 2131165589
    * there) even where their suffixes match.
    */
   public static final int vkim_playing_drawable_rect_gap = 2131166013;
   public static final int vkim_playing_drawable_rect_height = 2131166014;
   public static final int vkim_playing_drawable_rect_min_height = 2131166015;
   public static final int vkim_playing_drawable_rect_width = 2131166016;
   public static final int vkim_search_empty_icon_size = 2131166017;
   public static final int vkim_toolbar_height = 2131166018;
   /**
    * The _half field is not half of the toolbar height. It holds 2131166019, one above
    * vkim_toolbar_height at 2131166018. The _inverse variants that follow are positive too, at
    * 2131166020 and 2131166021, so any halving or negation is not done in this class.
    */
   public static final int vkim_toolbar_height_half = 2131166019;
   public static final int vkim_toolbar_height_half_inverse = 2131166020;
   public static final int vkim_toolbar_height_inverse = 2131166021;
   public static final int vkui_button_corner_big_radius = 2131166022;
   public static final int vkui_button_corner_radius = 2131166023;
   /**
    * The _16dp suffix is part of the name only; the field holds 2131166024. The three vkui
    * button-corner fields are separate values, and the big-radius one sorts first because b comes
    * before r.
    */
   public static final int vkui_button_corner_radius_16dp = 2131166024;
   /**
    * Like match_parent, wrap_content is an ordinary entry and holds 2131166043. It follows a jump
    * from vkui_button_corner_radius_16dp at 2131166024, and its value is the one just below the
    * two year_label fields.
    */
   public static final int wrap_content = 2131166043;
   public static final int year_label_height = 2131166044;
   /**
    * This is the last and largest value, 2131166045. It sits 16317602 below the int maximum of
    * 2147483647, so every constant in the class fits in an int without overflow. A new field added
    * at the end of the name order would need a value above this one to keep the ascending order.
    */
   public static final int year_label_text_size = 2131166045;

}
