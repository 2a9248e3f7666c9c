/*
 * Builds at class load a table sized to every view type, holding 1 for grid, 2 for banner and 0
 * for all others.
 */
package com.vk.catalog2.core.api.dto.layout;

import com.vk.catalog2.core.api.dto.CatalogViewType;

/**
 * Maps view type ordinals to switch branches.
 */
public final class LayoutViewTypeMapping {

    public static final int[] $EnumSwitchMapping$0 = new int[CatalogViewType.values().length];

    static {
        $EnumSwitchMapping$0[CatalogViewType.GRID.ordinal()] = 1;
        $EnumSwitchMapping$0[CatalogViewType.BANNER.ordinal()] = 2;
    }

}
