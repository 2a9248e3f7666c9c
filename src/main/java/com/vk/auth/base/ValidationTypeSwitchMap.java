/*
 * Gives ValidationType constants fixed case numbers 1 to 6 by ordinal for use in switch
 * statements; any constant not assigned below keeps the default 0.
 */
package com.vk.auth.base;

import com.vk.auth.api.models.ValidationType;

public final class ValidationTypeSwitchMap {
    /**
     * Sized from values().length so indexing by any constant's ordinal stays within bounds even if
     * constants are added.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ValidationType.values().length];

    static {
        $EnumSwitchMapping$0[ValidationType.SMS.ordinal()] = 1;
        $EnumSwitchMapping$0[ValidationType.APP.ordinal()] = 2;
        $EnumSwitchMapping$0[ValidationType.CALL_RESET.ordinal()] = 3;
        $EnumSwitchMapping$0[ValidationType.LIBVERIFY.ordinal()] = 4;
        $EnumSwitchMapping$0[ValidationType.PHONE.ordinal()] = 5;
        $EnumSwitchMapping$0[ValidationType.URL.ordinal()] = 6;
    }
}
