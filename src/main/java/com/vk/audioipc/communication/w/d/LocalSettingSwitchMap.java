/*
 * Maps each LocalSetting ordinal to a switch case number: ENABLE_ALL_LOGS to 1,
 * ENABLE_IMMEDIATE_SEND_ANALYTICS to 2, and every other setting to 0.
 */
package com.vk.audioipc.communication.w.d;

import com.vk.music.player.LocalSetting;

public final class LocalSettingSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LocalSetting.values().length];

    static {
        $EnumSwitchMapping$0[LocalSetting.ENABLE_ALL_LOGS.ordinal()] = 1;
        $EnumSwitchMapping$0[LocalSetting.ENABLE_IMMEDIATE_SEND_ANALYTICS.ordinal()] = 2;
    }
}
