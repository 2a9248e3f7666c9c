/*
 * Lookup tables for switches over catalog view and data types. Each array is indexed by an enum
 * constant's ordinal and holds that constant's case number, with 0 for every constant not set. The
 * numbers belong to each array alone, so the same constant can carry different numbers in
 * different arrays.
 */
package com.vk.catalog2.core;

import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;

public final class CatalogViewTypeSwitchMap {
    /**
     * Only BANNER is set, to 1, so a switch on this array separates BANNER from everything else.
     * The same BANNER is 2 in gridOrBannerMapping.
     */
    public static final int[] bannerMapping = new int[CatalogViewType.values().length];
    /**
     * Indexed by the CatalogDataType ordinal, not CatalogViewType, and numbered separately from
     * CatalogDataTypeSwitchMap.dataTypeMapping: DATA_TYPE_LINKS is 4 here but 7 there.
     */
    public static final int[] dataTypeMapping = new int[CatalogDataType.values().length];
    public static final int[] friendsListMapping = new int[CatalogViewType.values().length];
    public static final int[] gridOrBannerMapping = new int[CatalogViewType.values().length];
    public static final int[] headerMapping = new int[CatalogViewType.values().length];
    public static final int[] listSliderMapping = new int[CatalogViewType.values().length];
    public static final int[] placeholderMapping = new int[CatalogViewType.values().length];

    static {
        gridOrBannerMapping[CatalogViewType.GRID.ordinal()] = 1;
        gridOrBannerMapping[CatalogViewType.BANNER.ordinal()] = 2;
        // The three placeholder-style view types get 1 to 3, and any other view type reads 0.
        placeholderMapping[CatalogViewType.PLACEHOLDER_BIG.ordinal()] = 1;
        placeholderMapping[CatalogViewType.PLACEHOLDER_SMALL.ordinal()] = 2;
        placeholderMapping[CatalogViewType.NOTIFICATION.ordinal()] = 3;
        headerMapping[CatalogViewType.HEADER.ordinal()] = 1;
        headerMapping[CatalogViewType.HEADER_COMPACT.ordinal()] = 2;
        headerMapping[CatalogViewType.SEPARATOR.ordinal()] = 3;
        headerMapping[CatalogViewType.BUTTON.ordinal()] = 4;
        // LIST and SLIDER get 1 and 2 here and again in listSliderMapping, but each array is read
        // on its own, so the matching numbers link nothing.
        friendsListMapping[CatalogViewType.LIST.ordinal()] = 1;
        friendsListMapping[CatalogViewType.SLIDER.ordinal()] = 2;
        friendsListMapping[CatalogViewType.FRIENDS_UNREAD_REQUEST.ordinal()] = 3;
        friendsListMapping[CatalogViewType.LIST_FRIENDS_REQUESTS.ordinal()] = 4;
        friendsListMapping[CatalogViewType.LIST_FRIENDS_REQUESTS_OUT.ordinal()] = 5;
        friendsListMapping[CatalogViewType.LIST_FRIENDS_SUGGEST.ordinal()] = 6;
        friendsListMapping[CatalogViewType.FRIENDS_BIRTHDAYS_LIST.ordinal()] = 7;
        friendsListMapping[CatalogViewType.FRIENDS_REQUEST.ordinal()] = 8;
        listSliderMapping[CatalogViewType.LIST.ordinal()] = 1;
        listSliderMapping[CatalogViewType.SLIDER.ordinal()] = 2;
        bannerMapping[CatalogViewType.BANNER.ordinal()] = 1;
        // Sets 18 data types. UNKNOWN and the DATA_SYNTHETIC_* constants stay at 0 here, though
        // CatalogDataTypeSwitchMap numbers them.
        dataTypeMapping[CatalogDataType.DATA_TYPE_VIDEO_VIDEOS.ordinal()] = 1;
        dataTypeMapping[CatalogDataType.DATA_TYPE_ARTIST_VIDEOS.ordinal()] = 2;
        dataTypeMapping[CatalogDataType.DATA_TYPE_VIDEO_ALBUMS.ordinal()] = 3;
        dataTypeMapping[CatalogDataType.DATA_TYPE_LINKS.ordinal()] = 4;
        dataTypeMapping[CatalogDataType.DATA_TYPE_MUSIC_TRACKS.ordinal()] = 5;
        dataTypeMapping[CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS.ordinal()] = 6;
        dataTypeMapping[CatalogDataType.DATA_TYPE_ARTIST.ordinal()] = 7;
        dataTypeMapping[CatalogDataType.DATA_TYPE_BASE_LINKS.ordinal()] = 8;
        dataTypeMapping[CatalogDataType.DATA_TYPE_GROUPS.ordinal()] = 9;
        dataTypeMapping[CatalogDataType.DATA_TYPE_GROUPS_INVITES.ordinal()] = 10;
        dataTypeMapping[CatalogDataType.DATA_TYPE_STICKER_PACKS.ordinal()] = 11;
        dataTypeMapping[CatalogDataType.DATA_TYPE_STICKERS_BANNERS.ordinal()] = 12;
        dataTypeMapping[CatalogDataType.DATA_TYPE_ACTION.ordinal()] = 13;
        dataTypeMapping[CatalogDataType.DATA_TYPE_PLACEHOLDER.ordinal()] = 14;
        dataTypeMapping[CatalogDataType.DATA_TYPE_NONE.ordinal()] = 15;
        dataTypeMapping[CatalogDataType.DATA_TYPE_CATALOG_USERS.ordinal()] = 16;
        dataTypeMapping[CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION.ordinal()] = 17;
        dataTypeMapping[CatalogDataType.DATA_TYPE_MUSIC_SPECIAL.ordinal()] = 18;
    }
}
