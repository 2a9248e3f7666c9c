/*
 * Two identical tables map each Speed's ordinal to a case number: X1 to 1, X1_5 to 2 and X2 to 3.
 * Any other Speed constant keeps the default 0.
 */
package com.vk.audiomsg.player;

// Lookup tables from Speed ordinals to switch case numbers.
public final class SpeedMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[Speed.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Speed.X1.ordinal()] = 1;
        $EnumSwitchMapping$0[Speed.X1_5.ordinal()] = 2;
        $EnumSwitchMapping$0[Speed.X2.ordinal()] = 3;
        // Filled after the first table, with the same three values.
        $EnumSwitchMapping$1 = new int[Speed.values().length];
        $EnumSwitchMapping$1[Speed.X1.ordinal()] = 1;
        $EnumSwitchMapping$1[Speed.X1_5.ordinal()] = 2;
        $EnumSwitchMapping$1[Speed.X2.ordinal()] = 3;
    }
}
