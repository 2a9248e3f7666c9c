package com.vk.core.utils;

/**
 * Two lookup tables, indexed by ColorTheme ordinal, give each theme a switch case number from 1 to
 * 4. Both tables hold the same mapping.
 */
public final class ColorThemeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ColorTheme.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // normal has ordinal 1, so slot 1 gets case 1; white has ordinal 0, so slot 0 gets case 4.
        $EnumSwitchMapping$0[ColorTheme.normal.ordinal()] = 1;
        $EnumSwitchMapping$0[ColorTheme.light.ordinal()] = 2;
        $EnumSwitchMapping$0[ColorTheme.ultraLight.ordinal()] = 3;
        $EnumSwitchMapping$0[ColorTheme.white.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[ColorTheme.values().length];
        $EnumSwitchMapping$1[ColorTheme.normal.ordinal()] = 1;
        $EnumSwitchMapping$1[ColorTheme.light.ordinal()] = 2;
        $EnumSwitchMapping$1[ColorTheme.ultraLight.ordinal()] = 3;
        $EnumSwitchMapping$1[ColorTheme.white.ordinal()] = 4;
    }
}
