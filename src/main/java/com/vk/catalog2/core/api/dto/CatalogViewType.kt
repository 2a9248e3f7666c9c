package com.vk.catalog2.core.api.dto

/**
 * How the server asks a catalog block to be shown; [id] is the server's name for it.
 */
enum class CatalogViewType(val id: String) {
    /**
     * fromId matches these ids exactly and case-sensitively, so renaming one makes that server
     * name read as UNKNOWN.
     */
    UNKNOWN("unknown"),
    ACTION_ADD_FRIEND("action_add_friend"),
    ACTION_QR_SCAN("action_qr_scan"),
    BANNER("banner"),
    BUTTON("button"),
    BUTTONS("buttons"),
    BUTTONS_HORIZONTAL("buttons_horizontal"),
    CSS("css"),
    DOUBLE_STACKED_SLIDER("double_stacked_slider"),
    EXTERNAL_LINK("external_link"),
    FIENDS_HORIZONTAL_ACTION("friends_horizontal_action"),
    FRIENDS("friends"),
    FRIENDS_BIRTHDAYS_LIST("friends_birthdays_list"),
    FRIENDS_REQUEST("friends_request"),
    FRIENDS_UNREAD_REQUEST("friends_unread_request"),
    GRID("grid"),
    HEADER("header"),
    HEADER_COMPACT("header_compact"),
    LARGE("large"),
    LARGE_LIST("large_list"),
    LARGE_SLIDER("large_slider"),
    LINKS_GRID("links_grid"),
    LIST("list"),
    LIST_FRIENDS_REQUESTS("list_friends_requests"),
    LIST_FRIENDS_REQUESTS_OUT("list_friends_requests_out"),
    LIST_FRIENDS_SUGGEST("list_friends_suggest"),
    LIST_PICKER("list_picker"),
    MUSIC_CHART_LIST("music_chart_list"),
    MUSIC_CHART_TRIPLE_STACKED_SLIDER("music_chart_triple_stacked_slider"),
    NOTIFICATION("notification"),
    PLACEHOLDER("placeholder"),
    PLACEHOLDER_BIG("placeholder_big"),
    PLACEHOLDER_SMALL("placeholder_small"),
    SECTION("section"),
    SEPARATOR("separator"),
    SIMPLE("simple"),
    SLIDER("slider"),
    TRIPLE_STACKED_SLIDER("triple_stacked_slider"),
    TRIPLE_STACKED_SLIDER_PICKER("triple_stacked_slider_picker"),
    USERS("users"),
    SYNTHETIC_ACTION_ADD_FRIEND("synthetic_action_add_friend"),
    SYNTHETIC_ACTION_ADV_URL("synthetic_action_adv_url"),
    SYNTHETIC_ACTION_CLOSE_NOTIFICATION("synthetic_action_close_notification"),
    SYNTHETIC_ACTION_CREATE_ALBUM("synthetic_action_create_album"),
    SYNTHETIC_ACTION_CREATE_GROUP("synthetic_action_create_group"),
    SYNTHETIC_ACTION_CREATE_PLAYLIST("synthetic_action_create_playlist"),
    SYNTHETIC_ACTION_FOLLOW("synthetic_action_follow"),
    SYNTHETIC_ACTION_FRIENDS_SORT_MODES("synthetic_action_friends_sort_modes"),
    SYNTHETIC_ACTION_GO_TO_OWNER("synthetic_action_go_to_owner"),
    SYNTHETIC_ACTION_OPEN_SCREEN("synthetic_action_open_screen"),
    SYNTHETIC_ACTION_OPEN_URL("synthetic_action_open_url"),
    SYNTHETIC_ACTION_PLAY_AUDIO_FROM_BLOCK("synthetic_action_play_audio_from_block"),
    SYNTHETIC_ACTION_PLAY_SHUFFLED_AUDIO_FROM_BLOCK("synthetic_action_play_shuffled_audio_from_block"),
    SYNTHETIC_ACTION_SCAN_QR("synthetic_action_scan_qr"),
    SYNTHETIC_ACTION_SWITCH_SECTION("synthetic_action_switch_section"),
    SYNTHETIC_ACTION_UPLOAD_VIDEO("synthetic_action_upload_video"),
    SYNTHETIC_CATALOG("synthetic_catalog"),
    SYNTHETIC_HEADER_CLEAR_RECENTS("synthetic_header_clear_recents"),
    SYNTHETIC_HEADER_SECTION("synthetic_header_section"),
    SYNTHETIC_TABS("synthetic_tabs"),
    SYNTHETIC_VIDEO_VIDEOS_RATIO_1_1("synthetic_video_videos_ratio_1_1"),
    SYNTHETIC_VIDEO_VIDEOS_RATIO_4_5("synthetic_video_videos_ratio_4_5");

    /**
     * Items one under another.
     */
    fun isList(): Boolean = this == LIST || this == LARGE_LIST || this == MUSIC_CHART_LIST || this == LIST_PICKER

    /**
     * Items in a horizontal strip, in one or more rows.
     */
    fun isSlider(): Boolean = this == SLIDER || this == LARGE_SLIDER || isGrouped()

    /**
     * Laid out along a horizontal strip.
     */
    fun isHorizontal(): Boolean = isSlider()

    /**
     * A strip whose items stand in columns of two or three, so the block is kept as one unit.
     */
    fun isGrouped(): Boolean = this == DOUBLE_STACKED_SLIDER || this == TRIPLE_STACKED_SLIDER ||
        this == TRIPLE_STACKED_SLIDER_PICKER || this == MUSIC_CHART_TRIPLE_STACKED_SLIDER

    /**
     * Items that go straight into the section's list, one row each.
     */
    fun isFlat(): Boolean = isList() || this == LIST_FRIENDS_REQUESTS || this == LIST_FRIENDS_REQUESTS_OUT ||
        this == LIST_FRIENDS_SUGGEST || this == FRIENDS_BIRTHDAYS_LIST

    /**
     * Among the checks above, every isList type is also isFlat, every isGrouped type is also
     * isSlider, and isHorizontal equals isSlider. No type is both flat and a slider.
     */
    companion object {
        /**
         * The view type with this server name; an unknown or missing name gives UNKNOWN.
         */
        @JvmStatic
        fun fromId(id: String?): CatalogViewType = values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}
