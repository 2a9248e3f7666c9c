/*
 * Filled once at class initialization; each of the five listed statuses gets a fixed number from 1
 * to 5, whatever its ordinal.
 */
package com.vk.core.formatters;

import com.vk.dto.user.InvisibleLastSeenStatus;

// Maps InvisibleLastSeenStatus ordinals to switch case indices
public final class LastSeenStatusMapping {
    /**
     * Sized to the enum, so any unlisted constant keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[InvisibleLastSeenStatus.values().length];

    static {
        $EnumSwitchMapping$0[InvisibleLastSeenStatus.RECENTLY.ordinal()] = 1;
        $EnumSwitchMapping$0[InvisibleLastSeenStatus.LAST_WEEK.ordinal()] = 2;
        $EnumSwitchMapping$0[InvisibleLastSeenStatus.LAST_MONTH.ordinal()] = 3;
        $EnumSwitchMapping$0[InvisibleLastSeenStatus.LONG_AGO.ordinal()] = 4;
        $EnumSwitchMapping$0[InvisibleLastSeenStatus.NONE.ordinal()] = 5;
    }
}
