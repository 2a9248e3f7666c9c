/*
 * Holds a flat table of public int constants, one per name, with no methods, state or behaviour;
 * other code reads them by name as plain numbers. Every value has the same upper sixteen bits,
 * 0x7f0d, and differs only in the lower sixteen. In the order shown, the names rise alphabetically
 * and the values rise with them, so no two constants share a value. Each field is static, final
 * and set from a constant expression, so Java compiles its number straight into any class that
 * reads it. An edited value therefore reaches such a class only after that class is recompiled.
 */
package com.vk.avatarpicker;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies the
 * default one, but every member is static and nothing here needs an instance.
 */
public final class LayoutResources
{
	/**
	 * Lowest value in the table. 0x7f0d0000 is 32525 times 65536, which is 2131558400, so
	 * 0x7f0d0001 reads as 2131558401 in decimal. The top byte 0x7f keeps every value here below
	 * 2^31, so all of them are positive ints.
	 */
	public static final int abc_action_bar_title_item	= 0x7f0d0001;
	/**
	 * As compile-time constants, these fields can serve as case labels in a switch. Two labels
	 * with the same value would not compile, and the distinct values here avoid that.
	 */
	public static final int abc_action_bar_up_container	= 0x7f0d0002;
	public static final int abc_action_menu_item_layout	= 0x7f0d0003;
	public static final int abc_action_menu_layout		= 0x7f0d0004;
	public static final int abc_action_mode_bar			= 0x7f0d0005;

	/**
	 * The values run on from the group above without a gap, with 0x0005 followed by 0x0006. The
	 * blank lines between groups only lay out the source and mean nothing to Java.
	 */
	public static final int abc_action_mode_close_item_material		= 0x7f0d0006;
	public static final int abc_activity_chooser_view				= 0x7f0d0007;
	public static final int abc_activity_chooser_view_list_item		= 0x7f0d0008;
	public static final int abc_alert_dialog_button_bar_material	= 0x7f0d0009;
	public static final int abc_alert_dialog_material				= 0x7f0d000a;
	public static final int abc_alert_dialog_title_material			= 0x7f0d000b;

	public static final int abc_cascading_menu_item_layout		= 0x7f0d000c;
	public static final int abc_dialog_title_material			= 0x7f0d000d;
	public static final int abc_expanded_menu_layout			= 0x7f0d000e;

	public static final int abc_list_menu_item_checkbox	= 0x7f0d000f;
	public static final int abc_list_menu_item_icon		= 0x7f0d0010;
	public static final int abc_list_menu_item_layout	= 0x7f0d0011;
	public static final int abc_list_menu_item_radio	= 0x7f0d0012;

	public static final int abc_popup_menu_header_item_layout	= 0x7f0d0013;
	public static final int abc_popup_menu_item_layout			= 0x7f0d0014;
	public static final int abc_screen_content_include			= 0x7f0d0015;
	public static final int abc_screen_simple					= 0x7f0d0016;
	public static final int abc_screen_simple_overlay_action_mode	= 0x7f0d0017;
	public static final int abc_screen_toolbar						= 0x7f0d0018;

	public static final int abc_search_dropdown_item_icons_2line	= 0x7f0d0019;
	public static final int abc_search_view							= 0x7f0d001a;
	public static final int abc_select_dialog_material				= 0x7f0d001b;
	public static final int abc_tooltip								= 0x7f0d001c;
	/**
	 * After abc_tooltip at 0x001c the next value is 0x0021, so 0x001d to 0x0020 are unused in this
	 * table. A constant added between these two names keeps the ascending order only if its value
	 * falls in that range.
	 */
	public static final int actions_popup_double_item				= 0x7f0d0021;
	public static final int actions_popup_item						= 0x7f0d0022;
	/**
	 * The value 0x0023 is skipped between actions_popup_item at 0x0022 and this field.
	 */
	public static final int activity_feedback						= 0x7f0d0024;
	public static final int activity_image_picker					= 0x7f0d0025;
	public static final int activity_milkshake_activation			= 0x7f0d0026;
	public static final int activity_milkshake_loading				= 0x7f0d0027;
	/**
	 * From here on the gaps widen: going from 0x0027 to 0x003b skips nineteen values.
	 */
	public static final int appkit_error							= 0x7f0d003b;
	public static final int appkit_navigation_spinner				= 0x7f0d0041;
	public static final int appkit_spinner_view						= 0x7f0d0043;
	public static final int appkit_toolbar							= 0x7f0d0045;
	public static final int bottom_confirm_button					= 0x7f0d00ab;
	public static final int bottom_menu_item_view					= 0x7f0d00ac;
	public static final int bottom_menu_simple_item_view			= 0x7f0d00ad;
	public static final int bs_viewer_layout						= 0x7f0d00b5;
	/**
	 * The step from bs_viewer_layout at 0x00b5 to here at 0x012e is 121, so the values say nothing
	 * about how many constants sit between two names.
	 */
	public static final int check_item								= 0x7f0d012e;
	public static final int circle_avatar_layout					= 0x7f0d0132;
	public static final int custom_dialog							= 0x7f0d0161;
	/**
	 * This name sorts after custom_dialog because the underscore has a lower character code than
	 * the letter i, and the values 0x0161 and 0x0162 follow the same order.
	 */
	public static final int customisable_bottom_sheet_dialog		= 0x7f0d0162;
	public static final int date_picker_dialog						= 0x7f0d0163;
	public static final int date_picker_done_button					= 0x7f0d0164;
	public static final int date_picker_header_view					= 0x7f0d0165;
	public static final int date_picker_selected_date				= 0x7f0d0166;
	public static final int date_picker_view_animator				= 0x7f0d0167;
	public static final int default_header							= 0x7f0d016b;
	/**
	 * The design_ entries from 0x016f to 0x017c are fourteen consecutive values with no holes.
	 */
	public static final int design_bottom_navigation_item			= 0x7f0d016f;
	public static final int design_bottom_sheet_dialog				= 0x7f0d0170;
	public static final int design_layout_snackbar					= 0x7f0d0171;
	public static final int design_layout_snackbar_include			= 0x7f0d0172;
	public static final int design_layout_tab_icon					= 0x7f0d0173;
	public static final int design_layout_tab_text					= 0x7f0d0174;
	public static final int design_menu_item_action_area			= 0x7f0d0175;
	public static final int design_navigation_item					= 0x7f0d0176;
	public static final int design_navigation_item_header			= 0x7f0d0177;
	public static final int design_navigation_item_separator		= 0x7f0d0178;
	public static final int design_navigation_item_subheader		= 0x7f0d0179;
	public static final int design_navigation_menu					= 0x7f0d017a;
	public static final int design_navigation_menu_item				= 0x7f0d017b;
	public static final int design_text_input_password_icon			= 0x7f0d017c;
	public static final int expand_button							= 0x7f0d01b4;
	public static final int fragment_comment						= 0x7f0d01d8;
	public static final int fragment_crop							= 0x7f0d01dc;
	public static final int fragment_photo_view						= 0x7f0d01e3;
	public static final int fragment_rate							= 0x7f0d01ea;
	public static final int fragment_select_answers					= 0x7f0d01eb;
	public static final int layout_permission_stub					= 0x7f0d02aa;
	public static final int lg_header_tab_view						= 0x7f0d02cb;
	public static final int lg_item_loading							= 0x7f0d02cc;
	public static final int lg_item_photo							= 0x7f0d02cd;
	public static final int lg_layout								= 0x7f0d02ce;
	public static final int lg_photo_view_controls					= 0x7f0d02cf;
	public static final int lg_spinner_item							= 0x7f0d02d0;
	public static final int lg_viewer_layout						= 0x7f0d02d1;

	public static final int milkshake_search_view					= 0x7f0d032b;
	public static final int modal_bottom_sheet						= 0x7f0d032c;
	public static final int modal_dialog_bottom_sheet				= 0x7f0d032d;
	public static final int modern_modal_dialog_bottom_sheet		= 0x7f0d032e;
	public static final int modern_modal_dialog_toolbar_search		= 0x7f0d032f;
	/**
	 * This field and design_layout_snackbar, at 0x033e and 0x0171, are separate constants with
	 * different values even though their names differ only in the prefix. A comparison against one
	 * never matches the other, and the same holds for the two _include variants.
	 */
	public static final int mtrl_layout_snackbar					= 0x7f0d033e;
	public static final int mtrl_layout_snackbar_include			= 0x7f0d033f;
	/**
	 * The notification_ group runs unbroken from 0x03fb to 0x0409, fifteen consecutive values, one
	 * for each field in the group.
	 */
	public static final int notification_action						= 0x7f0d03fb;
	public static final int notification_action_tombstone			= 0x7f0d03fc;
	public static final int notification_media_action				= 0x7f0d03fd;
	public static final int notification_media_cancel_action		= 0x7f0d03fe;
	public static final int notification_template_big_media			= 0x7f0d03ff;
	public static final int notification_template_big_media_custom	= 0x7f0d0400;
	public static final int notification_template_big_media_narrow	= 0x7f0d0401;
	public static final int notification_template_big_media_narrow_custom	= 0x7f0d0402;
	public static final int notification_template_custom_big				= 0x7f0d0403;
	public static final int notification_template_icon_group				= 0x7f0d0404;
	public static final int notification_template_lines_media				= 0x7f0d0405;
	public static final int notification_template_media						= 0x7f0d0406;
	public static final int notification_template_media_custom				= 0x7f0d0407;
	public static final int notification_template_part_chronometer			= 0x7f0d0408;
	public static final int notification_template_part_time					= 0x7f0d0409;
	public static final int photo_viewer_context_item						= 0x7f0d0429;
	public static final int photo_viewer_context_menu_layout				= 0x7f0d042a;
	public static final int photo_viewer_layout								= 0x7f0d042b;
	public static final int popup_dialog_actions							= 0x7f0d046a;
	public static final int preference										= 0x7f0d0482;
	public static final int preference_category								= 0x7f0d0483;
	public static final int preference_category_material					= 0x7f0d0484;
	public static final int preference_category_material_vk					= 0x7f0d0485;
	public static final int preference_category_milkshake					= 0x7f0d0486;
	public static final int preference_dialog_edittext						= 0x7f0d0487;
	public static final int preference_dropdown								= 0x7f0d0488;
	public static final int preference_dropdown_material					= 0x7f0d0489;
	public static final int preference_information							= 0x7f0d048a;
	public static final int preference_information_material					= 0x7f0d048b;
	public static final int preference_list_fragment						= 0x7f0d048c;
	public static final int preference_material								= 0x7f0d048d;
	/**
	 * preference_material at 0x048d is followed by this field at 0x048f, leaving 0x048e unused
	 * inside an otherwise consecutive run of preference_ values.
	 */
	public static final int preference_recyclerview							= 0x7f0d048f;
	public static final int preference_widget_checkbox						= 0x7f0d0490;
	public static final int preference_widget_seekbar						= 0x7f0d0491;
	public static final int preference_widget_seekbar_material				= 0x7f0d0492;
	public static final int preference_widget_switch						= 0x7f0d0493;
	public static final int preference_widget_switch_compat					= 0x7f0d0494;
	/**
	 * After the last preference_ entry at 0x0494, values resume at 0x04f6, which skips
	 * ninety-seven values.
	 */
	public static final int search_view_with_anim_start						= 0x7f0d04f6;
	public static final int select_dialog_item_material						= 0x7f0d04f7;
	public static final int select_dialog_multichoice_material				= 0x7f0d04f8;
	public static final int select_dialog_singlechoice_material				= 0x7f0d04f9;
	public static final int support_simple_spinner_dropdown_item			= 0x7f0d0568;
	public static final int time_header_label								= 0x7f0d0572;
	public static final int time_picker_dialog								= 0x7f0d0573;
	public static final int tip_bubble										= 0x7f0d0574;
	public static final int tip_container									= 0x7f0d0575;
	/**
	 * toolbar, toolbar_modern_search_view and toolbar_white step by two (0x057c, 0x057e, 0x0580),
	 * so 0x057d and 0x057f sit unused between them.
	 */
	public static final int toolbar											= 0x7f0d057c;
	public static final int toolbar_modern_search_view						= 0x7f0d057e;
	public static final int toolbar_white									= 0x7f0d0580;
	public static final int video_progress_layout							= 0x7f0d05a0;
	public static final int view_linktext									= 0x7f0d05b4;
	public static final int view_modern_search								= 0x7f0d05b6;
	public static final int view_rounded_search								= 0x7f0d05bf;
	public static final int view_text										= 0x7f0d05c9;
	public static final int view_tooltip									= 0x7f0d05cb;
	public static final int viewer_container								= 0x7f0d05cf;
	public static final int viewer_retry_screen								= 0x7f0d05d0;
	/**
	 * viewer_retry_screen at 0x05d0 is followed directly by the four vk_alert_ values, 0x05d1 to
	 * 0x05d4, with no gap.
	 */
	public static final int vk_alert_dialog									= 0x7f0d05d1;
	public static final int vk_alert_dialog_button_bar						= 0x7f0d05d2;
	public static final int vk_alert_dialog_title							= 0x7f0d05d3;
	public static final int vk_alert_input									= 0x7f0d05d4;
	/**
	 * The two vk_snackbar_ fields, at 0x05f1 and 0x05f2, sit twenty-nine values above
	 * vk_alert_input.
	 */
	public static final int vk_snackbar										= 0x7f0d05f1;
	public static final int vk_snackbar_content								= 0x7f0d05f2;
	/**
	 * Highest value in the table. Its lower half, 0x06dd, is 1757, well under the sixteen-bit
	 * limit of 0xffff, so no value here carries into the shared upper half 0x7f0d.
	 */
	public static final int year_label_text_view							= 0x7f0d06dd;
}
