/*
 * Gives each listed CatalogDataType a distinct case number from 1 to 22, so a switch can branch on
 * dataTypeMapping[type.ordinal()] instead of on the enum itself.
 */
package com.vk.catalog2.core;

import com.vk.catalog2.core.api.dto.CatalogDataType;

public final class CatalogDataTypeSwitchMap {
    /**
     * The array is sized by values().length, so every ordinal falls inside it, and a constant not
     * set below reads as 0, which matches no case. For example, DATA_TYPE_LINKS reads its own
     * ordinal's slot and gets 7.
     */
    public static final int[] dataTypeMapping = new int[CatalogDataType.values().length];

    static {
        dataTypeMapping[CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION.ordinal()] = 1;
        dataTypeMapping[CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS.ordinal()] = 2;
        dataTypeMapping[CatalogDataType.DATA_TYPE_MUSIC_TRACKS.ordinal()] = 3;
        dataTypeMapping[CatalogDataType.DATA_TYPE_VIDEO_VIDEOS.ordinal()] = 4;
        dataTypeMapping[CatalogDataType.DATA_TYPE_ARTIST_VIDEOS.ordinal()] = 5;
        dataTypeMapping[CatalogDataType.DATA_TYPE_VIDEO_ALBUMS.ordinal()] = 6;
        dataTypeMapping[CatalogDataType.DATA_TYPE_LINKS.ordinal()] = 7;
        dataTypeMapping[CatalogDataType.DATA_TYPE_BASE_LINKS.ordinal()] = 8;
        dataTypeMapping[CatalogDataType.DATA_TYPE_CATALOG_USERS.ordinal()] = 9;
        dataTypeMapping[CatalogDataType.DATA_TYPE_GROUPS.ordinal()] = 10;
        dataTypeMapping[CatalogDataType.DATA_TYPE_GROUPS_INVITES.ordinal()] = 11;
        dataTypeMapping[CatalogDataType.DATA_TYPE_ARTIST.ordinal()] = 12;
        dataTypeMapping[CatalogDataType.DATA_TYPE_MUSIC_SPECIAL.ordinal()] = 13;
        dataTypeMapping[CatalogDataType.DATA_TYPE_STICKER_PACKS.ordinal()] = 14;
        dataTypeMapping[CatalogDataType.DATA_TYPE_STICKERS_BANNERS.ordinal()] = 15;
        dataTypeMapping[CatalogDataType.DATA_TYPE_PLACEHOLDER.ordinal()] = 16;
        // UNKNOWN gets its own number, 17, so it is handled as an explicit case rather than
        // falling to 0.
        dataTypeMapping[CatalogDataType.UNKNOWN.ordinal()] = 17;
        dataTypeMapping[CatalogDataType.DATA_TYPE_ACTION.ordinal()] = 18;
        dataTypeMapping[CatalogDataType.DATA_TYPE_NONE.ordinal()] = 19;
        dataTypeMapping[CatalogDataType.DATA_SYNTHETIC_SECTION.ordinal()] = 20;
        dataTypeMapping[CatalogDataType.DATA_SYNTHETIC_SHOW_ALL.ordinal()] = 21;
        dataTypeMapping[CatalogDataType.DATA_SYNTHETIC_CATALOG.ordinal()] = 22;
    }
}
