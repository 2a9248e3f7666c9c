/*
 * Declares a flat table of public static final int constants, each binding one color name to an
 * integer identifier, with no methods and no mutable state. Values rise strictly in declaration
 * order, but the sequence has gaps, so neighbouring names do not always hold neighbouring numbers.
 * Each field is a compile-time constant that the Java compiler copies into every class that reads
 * it, so a changed value only reaches callers after they are recompiled. The class only supplies
 * the numbers and reads nothing itself.
 */
package com.vk.auth.internal;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one; an instance would carry no state, because every member is static. Callers read
 * the fields through the class name. Since the fields are constant expressions, they can also
 * serve as case labels in a switch or as annotation arguments.
 */
public final class ColorResources {
    /**
     * First and lowest value in the table. The abc_ run from here through abc_tint_switch_track
     * holds 24 entries with no holes, from 2131099648 up to 2131099671, one step per line
     * (2131099648 + 23 = 2131099671). Only this run is that tidy. Elsewhere, code must not compute
     * one identifier by adding an offset to another. It should always name the field it wants.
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
     * The numbering continues straight on from the abc_ run: 2131099671 is followed by 2131099672
     * here. Those values are the two ends of the same ascending sequence, not of separate blocks.
     * The accent_ entries run 2131099672 to 2131099674.
     */
    public static final int accent_blue = 2131099672;
    public static final int accent_material_dark = 2131099673;
    public static final int accent_material_light = 2131099674;
    /**
     * First gap in the sequence. accent_material_light holds 2131099674 and almost_black holds
     * 2131099677, so 2131099675 and 2131099676 belong to no field in this class. A lookup by raw
     * number for either value has no matching name here.
     */
    public static final int almost_black = 2131099677;
    public static final int ampm_text_color = 2131099678;
    public static final int attach_title = 2131099679;
    public static final int audio_ad_progress_color = 2131099681;
    /**
     * The azure_ entries, 2131099682 to 2131099690, include suffixed alpha variants, each a
     * separate field with its own value rather than a value derived from its base entry. For
     * example, azure_300 is 2131099683 and azure_300_alpha10 is 2131099684. The vk_azure_ group
     * further down has only five members and no alpha variants, so the two groups are not mirror
     * images.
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
    /**
     * background_blue takes 2131099692, so 2131099691 is skipped after azure_A400_alpha15
     * (2131099690). The background_ entries then run unbroken to 2131099696, and black starts at
     * 2131099701, leaving four unused values.
     */
    public static final int background_blue = 2131099692;
    public static final int background_floating_material_dark = 2131099693;
    public static final int background_floating_material_light = 2131099694;
    public static final int background_material_dark = 2131099695;
    public static final int background_material_light = 2131099696;
    public static final int black = 2131099701;
    public static final int black_alpha05 = 2131099702;
    public static final int black_alpha12 = 2131099703;
    public static final int black_alpha15 = 2131099704;
    public static final int black_alpha16 = 2131099705;
    public static final int black_alpha20 = 2131099706;
    public static final int black_alpha24 = 2131099707;
    public static final int black_alpha35 = 2131099708;
    /**
     * Declarations follow character order of the names, not numeric order of their suffixes. Here
     * black_alpha6 (2131099709) sits between black_alpha35 (2131099708) and black_alpha60
     * (2131099710), and black_alpha8 follows black_alpha75. Because the values rise with
     * declaration order, the same character ordering fixes the numbers. Inserting a new name in
     * sorted position would shift every later value if the table were renumbered.
     */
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
     * A second naming scheme for transparency, opacity_, sits next to the alpha scheme.
     * black_alpha8 (2131099712) and black_opacity_08 (2131099720) are different fields with
     * different values, so neither can stand in for the other. The run has a hole too:
     * black_opacity_08 is 2131099720 and black_opacity_20 is 2131099722, so 2131099721 is unused.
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
     * blue_facebook is 2131099735 and this entry is 2131099737, so 2131099736 is skipped. A
     * further gap follows the blue_overlight entries, from blue_overlight_3 (2131099739) to
     * bright_foreground_disabled_material_dark (2131099743).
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
    public static final int button_material_dark = 2131099758;
    public static final int button_material_light = 2131099759;
    public static final int calendar_header = 2131099760;
    /**
     * Small gaps cluster in this stretch. calendar_header is 2131099760 and caption_gray is
     * 2131099767, a gap of six values. cards_bg (2131099768) to cardview_dark_background
     * (2131099770) skips one, and cardview_shadow_start_color (2131099773) to charcoal
     * (2131099775) skips another.
     */
    public static final int caption_gray = 2131099767;
    public static final int cards_bg = 2131099768;
    public static final int cardview_dark_background = 2131099770;
    public static final int cardview_light_background = 2131099771;
    public static final int cardview_shadow_end_color = 2131099772;
    public static final int cardview_shadow_start_color = 2131099773;
    public static final int charcoal = 2131099775;
    public static final int circle_background = 2131099777;
    public static final int clear = 2131099778;
    /**
     * The widest early gap ends here. clear is 2131099778 and this entry is 2131099799, so the
     * twenty values from 2131099779 to 2131099798 have no field in this class. The following
     * eleven entries are contiguous up to 2131099809.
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
    /**
     * cool_blue is 2131099810 and dark_grey is 2131099815, a gap of four. dark_grey to darker_blue
     * (2131099817) skips one more, after which date_picker_ and design_ entries run contiguously
     * from 2131099818 to 2131099839.
     */
    public static final int dark_grey = 2131099815;
    public static final int darker_blue = 2131099817;
    public static final int date_picker_selector = 2131099818;
    public static final int date_picker_text_normal = 2131099819;
    public static final int date_picker_view_animator = 2131099820;
    public static final int date_picker_year_selector = 2131099821;
    public static final int default_progress_bar_color = 2131099822;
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
     * The done_text_color entries start at 2131099843 after dim_foreground_material_light
     * (2131099839). The following error_color_ pair starts at 2131099848 after a further skip of
     * two values.
     */
    public static final int done_text_color = 2131099843;
    public static final int done_text_color_disabled = 2131099844;
    public static final int done_text_color_normal = 2131099845;
    public static final int error_color_material_dark = 2131099848;
    public static final int error_color_material_light = 2131099849;
    /**
     * fire_orange is 2131099859, ten values above error_color_material_light (2131099849). The
     * orange_fire field further down (2131100086), and vk_orange_fire, are separate entries whose
     * values are unrelated to this one.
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
     * The gray_ run is contiguous from 2131099871 to 2131099891 apart from the hole at 2131099892
     * before green. It shows character ordering most clearly: gray_100, gray_1000, gray_20,
     * gray_200 in that order, so gray_1000 (2131099872) is numerically below gray_20 (2131099873).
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
    /**
     * The highlighted_ entries end at 2131099902 and this run begins at 2131099907, leaving four
     * unused values. light_gray (2131099912) then skips 2131099911, and line_background
     * (2131099916) skips 2131099915.
     */
    public static final int libverify_secondary_icon_color = 2131099907;
    public static final int libverify_settings_color = 2131099908;
    public static final int light_blue = 2131099909;
    public static final int light_blue_gray = 2131099910;
    public static final int light_gray = 2131099912;
    public static final int light_gray_2 = 2131099913;
    public static final int light_transparent_white = 2131099914;
    public static final int line_background = 2131099916;
    /**
     * The material_ block opens at 2131099935, eighteen values above line_background (2131099916).
     * It runs contiguously to material_grey_900 at 2131099946. Within it, material_grey_100
     * precedes material_grey_300 and material_grey_50 by character order.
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
     * The mtrl_ run is the second long unbroken block. It has 26 entries from 2131099961 to
     * 2131099986 (2131099961 + 25 = 2131099986) and follows msg_search_selection (2131099960) with
     * no hole.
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
     * The largest single gap in the table ends here. mtrl_textinput_hovered_box_stroke_color is
     * 2131099986 and this entry is 2131100042, so the 55 values from 2131099987 to 2131100041
     * belong to no field. Raw numbers in that range cannot be traced back to a name through this
     * class.
     */
    public static final int music_selectable_bg_normal = 2131100042;
    public static final int music_selectable_bg_pressed = 2131100043;
    public static final int music_selectable_bg_selected = 2131100044;
    /**
     * The muted_ entries start at 2131100056 after music_selectable_bg_selected (2131100044).
     * muted_blue (2131100060) to muted_blue_opacity40 (2131100062) skips 2131100061. Like the
     * black_ group, these have both a base entry and opacity-suffixed variants as independent
     * fields.
     */
    public static final int muted_black = 2131100056;
    public static final int muted_black_old = 2131100057;
    public static final int muted_black_opacity40 = 2131100058;
    public static final int muted_black_opacity60 = 2131100059;
    public static final int muted_blue = 2131100060;
    public static final int muted_blue_opacity40 = 2131100062;
    public static final int newpost_settings_drawable_border = 2131100071;
    /**
     * nice_red (2131100076) and red_nice (2131100146) are two separate fields, as are vk_red_nice
     * further down. Their values differ and have no fixed distance between them, so switching a
     * caller from one name to another changes the identifier it passes on.
     */
    public static final int nice_red = 2131100076;
    public static final int nice_red_opacity40 = 2131100077;
    public static final int notification_action_color_filter = 2131100079;
    public static final int notification_icon_bg_color = 2131100081;
    public static final int notification_material_background_media_default_color = 2131100082;
    public static final int numbers_text_color = 2131100083;
    public static final int orange = 2131100085;
    public static final int orange_fire = 2131100086;
    public static final int outline_gray = 2131100087;
    public static final int overlay = 2131100088;
    /**
     * The pink_ entries begin at 2131100108, twenty values above overlay (2131100088). The
     * numbering then jumps again to preference_fallback_accent_color at 2131100124.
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
     * The red_ entries are contiguous from 2131100140 to 2131100146. They include red_error with
     * separately numbered alpha10 and alpha15 variants, which the vk_red_ group below does not
     * have.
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
     * sky_300 is 2131100170, sixteen values above separator (2131100154). It is followed by
     * single-value skips before spb_default_color (2131100172) and steel_gray_150 (2131100174).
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
     * subhead_gray opens at 2131100209, 29 values above steel_gray_500 (2131100180). The switch_
     * entries that follow are contiguous through 2131100217.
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
     * The toolbar_white_ entries keep a mixed-case suffix exactly as declared, for example
     * toolbar_white_searchViewTextColorHint. They run from 2131100246 to 2131100251, and the
     * tooltip_ and transparent_ entries continue unbroken to turquoise at 2131100256.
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
    public static final int violet = 2131100273;
    public static final int violet_dark = 2131100274;
    public static final int violet_light = 2131100275;
    public static final int violet_muted = 2131100276;
    /**
     * The longest unbroken block starts here. It has 99 entries from
     * vk_auth_text_exchange_primary_btn (2131100277) to vk_turquoise (2131100375), one step per
     * line (2131100277 + 98 = 2131100375). It also follows violet_muted (2131100276) with no hole.
     */
    public static final int vk_auth_text_exchange_primary_btn = 2131100277;
    public static final int vk_auth_text_landing_login_btn = 2131100278;
    public static final int vk_auth_text_landing_primary_btn = 2131100279;
    public static final int vk_auth_text_landing_primary_commerce_btn = 2131100280;
    public static final int vk_auth_text_landing_secondary_btn = 2131100281;
    public static final int vk_auth_text_landing_signup_btn = 2131100282;
    public static final int vk_auth_text_landing_tertiary_btn = 2131100283;
    public static final int vk_auth_text_primary_btn = 2131100284;
    public static final int vk_auth_text_secondary_btn = 2131100285;
    public static final int vk_auth_text_selectable_btn = 2131100286;
    public static final int vk_azure_100_muted = 2131100287;
    public static final int vk_azure_300 = 2131100288;
    public static final int vk_azure_350 = 2131100289;
    public static final int vk_azure_A100 = 2131100290;
    public static final int vk_azure_A400 = 2131100291;
    /**
     * vk_ names repeat many unprefixed names, but each is its own identifier with no fixed offset.
     * black is 2131099701 and vk_black is 2131100292, a distance of 591, while white (2131100428)
     * and vk_white (2131100386) differ by 42. Dropping or adding the prefix in a caller therefore
     * selects a different entry.
     */
    public static final int vk_black = 2131100292;
    public static final int vk_black_alpha05 = 2131100293;
    public static final int vk_black_alpha12 = 2131100294;
    public static final int vk_black_alpha15 = 2131100295;
    public static final int vk_black_alpha16 = 2131100296;
    public static final int vk_black_alpha20 = 2131100297;
    public static final int vk_black_alpha24 = 2131100298;
    public static final int vk_black_alpha35 = 2131100299;
    public static final int vk_black_alpha6 = 2131100300;
    public static final int vk_black_alpha60 = 2131100301;
    public static final int vk_black_alpha75 = 2131100302;
    public static final int vk_black_alpha8 = 2131100303;
    public static final int vk_black_blue10 = 2131100304;
    public static final int vk_black_blue24 = 2131100305;
    public static final int vk_black_blue24_alpha24 = 2131100306;
    public static final int vk_black_blue24_alpha8 = 2131100307;
    public static final int vk_black_blue30_alpha66 = 2131100308;
    public static final int vk_black_blue45_alpha10 = 2131100309;
    public static final int vk_blue_200 = 2131100310;
    public static final int vk_blue_200_muted = 2131100311;
    public static final int vk_blue_300 = 2131100312;
    public static final int vk_blue_400 = 2131100313;
    public static final int vk_blue_600 = 2131100314;
    public static final int vk_blue_A300 = 2131100315;
    public static final int vk_blue_A400 = 2131100316;
    public static final int vk_blue_A500 = 2131100317;
    public static final int vk_blue_A800 = 2131100318;
    public static final int vk_blue_facebook = 2131100319;
    public static final int vk_blue_overlight_1_alpha32 = 2131100320;
    public static final int vk_blue_overlight_2_alpha80 = 2131100321;
    public static final int vk_blue_overlight_3 = 2131100322;
    public static final int vk_brown_gold = 2131100323;
    public static final int vk_brown_light = 2131100324;
    public static final int vk_charcoal = 2131100325;
    public static final int vk_clear = 2131100326;
    /**
     * The vk_gold_ set is 100, 150, 200, 300, 400, 500, while the unprefixed gold_ set is 200,
     * 250, 300, 400, 500. A name present in one group may be absent from the other. A caller
     * moving between them has to check that the target name exists.
     */
    public static final int vk_gold_100 = 2131100327;
    public static final int vk_gold_150 = 2131100328;
    public static final int vk_gold_200 = 2131100329;
    public static final int vk_gold_300 = 2131100330;
    public static final int vk_gold_400 = 2131100331;
    public static final int vk_gold_500 = 2131100332;
    public static final int vk_gray_100 = 2131100333;
    public static final int vk_gray_1000 = 2131100334;
    public static final int vk_gray_20 = 2131100335;
    public static final int vk_gray_200 = 2131100336;
    public static final int vk_gray_300 = 2131100337;
    public static final int vk_gray_40 = 2131100338;
    public static final int vk_gray_400 = 2131100339;
    public static final int vk_gray_450 = 2131100340;
    public static final int vk_gray_50 = 2131100341;
    public static final int vk_gray_500 = 2131100342;
    public static final int vk_gray_600 = 2131100343;
    public static final int vk_gray_700 = 2131100344;
    public static final int vk_gray_750 = 2131100345;
    public static final int vk_gray_800 = 2131100346;
    public static final int vk_gray_850 = 2131100347;
    public static final int vk_gray_900 = 2131100348;
    public static final int vk_gray_950 = 2131100349;
    public static final int vk_gray_A150 = 2131100350;
    public static final int vk_gray_A40 = 2131100351;
    public static final int vk_gray_A970 = 2131100352;
    public static final int vk_gray_alpha = 2131100353;
    public static final int vk_green = 2131100354;
    public static final int vk_light_gray_2 = 2131100355;
    public static final int vk_orange = 2131100356;
    public static final int vk_orange_fire = 2131100357;
    public static final int vk_pink = 2131100358;
    public static final int vk_pink_alpha = 2131100359;
    public static final int vk_pink_light = 2131100360;
    public static final int vk_red = 2131100361;
    public static final int vk_red_dark = 2131100362;
    public static final int vk_red_error = 2131100363;
    public static final int vk_red_light = 2131100364;
    public static final int vk_red_nice = 2131100365;
    public static final int vk_sky_300 = 2131100366;
    public static final int vk_steel_gray_150 = 2131100367;
    public static final int vk_steel_gray_200 = 2131100368;
    public static final int vk_steel_gray_250 = 2131100369;
    public static final int vk_steel_gray_300 = 2131100370;
    public static final int vk_steel_gray_350 = 2131100371;
    public static final int vk_steel_gray_400 = 2131100372;
    public static final int vk_steel_gray_500 = 2131100373;
    public static final int vk_terms_link = 2131100374;
    public static final int vk_turquoise = 2131100375;
    public static final int vk_ui_header_tint = 2131100376;
    public static final int vk_ui_icon_medium_tint = 2131100377;
    /**
     * vk_ui_icon_medium_tint is 2131100377 and vk_ui_text_title_color is 2131100381, so the three
     * values 2131100378 to 2131100380 are unused. From here the vk_ run continues contiguously to
     * vk_yellow_sunflower at 2131100396.
     */
    public static final int vk_ui_text_title_color = 2131100381;
    public static final int vk_violet = 2131100382;
    public static final int vk_violet_dark = 2131100383;
    public static final int vk_violet_light = 2131100384;
    public static final int vk_violet_muted = 2131100385;
    public static final int vk_white = 2131100386;
    public static final int vk_white_alpha12 = 2131100387;
    public static final int vk_white_alpha15 = 2131100388;
    public static final int vk_white_alpha20 = 2131100389;
    public static final int vk_white_alpha60 = 2131100390;
    public static final int vk_white_alpha8 = 2131100391;
    public static final int vk_white_blue20 = 2131100392;
    public static final int vk_white_blue32 = 2131100393;
    public static final int vk_yellow = 2131100394;
    public static final int vk_yellow_light = 2131100395;
    public static final int vk_yellow_sunflower = 2131100396;
    /**
     * The vkim_ entries continue from 2131100397. vkim_playing_drawable_rect (2131100409) and
     * vkim_ripple_dark (2131100411) skip 2131100410. The vkui_ run after them is contiguous from
     * 2131100414 to 2131100426.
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
    /**
     * The white group is the most fragmented. white is 2131100428, with 2131100427 skipped before
     * it and 2131100429 after it. white_alpha20 (2131100432) to white_alpha60 (2131100434) skips
     * 2131100433. white_blue32 (2131100437) to white_opacity10 (2131100440) skips two more.
     */
    public static final int white = 2131100428;
    public static final int white_alpha12 = 2131100430;
    public static final int white_alpha15 = 2131100431;
    public static final int white_alpha20 = 2131100432;
    public static final int white_alpha60 = 2131100434;
    public static final int white_alpha8 = 2131100435;
    public static final int white_blue20 = 2131100436;
    public static final int white_blue32 = 2131100437;
    public static final int white_opacity10 = 2131100440;
    public static final int white_opacity20 = 2131100441;
    public static final int white_opacity40 = 2131100442;
    public static final int white_opacity48 = 2131100443;
    public static final int white_opacity64 = 2131100444;
    public static final int white_opacity80 = 2131100445;
    /**
     * Keep this name exactly as declared, mixed case included, since Java field names are
     * case-sensitive and callers must match it character for character. Its value, 2131100446,
     * ends the white run. The yellow_ entries start at 2131100450, three values later.
     */
    public static final int white_with_FixAndroidBug = 2131100446;
    public static final int yellow = 2131100450;
    public static final int yellow_light = 2131100451;
    /**
     * Last and highest value. The table spans 2131099648 to 2131100452, 805 possible values
     * inclusive (2131100452 − 2131099648 + 1). With 485 fields declared, 320 values in that span
     * have no name here. Any new entry must keep the strictly rising order for the pattern to
     * hold.
     */
    public static final int yellow_sunflower = 2131100452;
}
