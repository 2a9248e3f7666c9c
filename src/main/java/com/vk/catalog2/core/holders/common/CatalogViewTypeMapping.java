/*
 * Two lookup tables, sized to every view type at class load, turn view types into small branch
 * numbers; any type not set keeps 0.
 */
package com.vk.catalog2.core.holders.common;

import com.vk.catalog2.core.api.dto.CatalogViewType;

/**
 * Maps view type ordinals to switch branches for placeholders and synthetic actions.
 */
public final class CatalogViewTypeMapping {

    public static final int[] $EnumSwitchMapping$0 = new int[CatalogViewType.values().length];
    /**
     * In the second table the five synthetic actions map to 1 to 5 in listed order, so
     * SYNTHETIC_ACTION_OPEN_URL reads 4, while placeholders and all other types read 0.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[CatalogViewType.PLACEHOLDER_SMALL.ordinal()] = 1;
        $EnumSwitchMapping$0[CatalogViewType.PLACEHOLDER_BIG.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[CatalogViewType.values().length];
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_ADD_FRIEND.ordinal()] = 1;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_CREATE_GROUP.ordinal()] = 2;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_CREATE_PLAYLIST.ordinal()] = 3;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_OPEN_URL.ordinal()] = 4;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_SWITCH_SECTION.ordinal()] = 5;
    }

}
