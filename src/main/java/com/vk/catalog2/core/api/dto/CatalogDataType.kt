package com.vk.catalog2.core.api.dto

/**
 * What a catalog block holds; [id] is the server's name for it. The synthetic types are the
 * app's own, for lists and screens that it builds around the server's blocks.
 */
enum class CatalogDataType(val id: String) {
    /**
     * fromServerKey matches these ids exactly and case-sensitively, so renaming one makes blocks
     * with that name read as UNKNOWN.
     */
    UNKNOWN("unknown"),
    DATA_TYPE_NONE("none"),
    DATA_TYPE_ACTION("action"),
    DATA_TYPE_SEARCH_SUGGESTION("search_suggestions"),
    DATA_TYPE_MUSIC_PLAYLISTS("music_playlists"),
    DATA_TYPE_MUSIC_TRACKS("music_audios"),
    DATA_TYPE_ARTIST("music_artists"),
    DATA_TYPE_MUSIC_SPECIAL("music_special"),
    DATA_TYPE_VIDEO_VIDEOS("videos"),
    DATA_TYPE_ARTIST_VIDEOS("artist_videos"),
    DATA_TYPE_VIDEO_ALBUMS("video_albums"),
    DATA_TYPE_LINKS("links"),
    DATA_TYPE_BASE_LINKS("base_links"),
    DATA_TYPE_CATALOG_USERS("catalog_users"),
    DATA_TYPE_GROUPS("groups"),
    DATA_TYPE_GROUPS_INVITES("groups_invites"),
    DATA_TYPE_STICKER_PACKS("stickers_packs"),
    DATA_TYPE_STICKERS_BANNERS("stickers_banners"),
    DATA_TYPE_PLACEHOLDER("placeholder"),
    DATA_SYNTHETIC_SECTION("synthetic_section"),
    DATA_SYNTHETIC_SHOW_ALL("synthetic_show_all"),
    DATA_SYNTHETIC_CATALOG("synthetic_catalog");

    /**
     * The app's own types, which the server never sends and which are never edited or dragged.
     */
    fun isStatic(): Boolean = this == DATA_SYNTHETIC_SECTION || this == DATA_SYNTHETIC_SHOW_ALL || this == DATA_SYNTHETIC_CATALOG

    companion object {
        /**
         * The data type with this server name; an unknown or missing name gives UNKNOWN.
         */
        @JvmStatic
        fun fromServerKey(key: String?): CatalogDataType = values().firstOrNull { it.id == key } ?: UNKNOWN
    }
}
