/*
 * Table filled once at class load: PODCAST, LOADING, AUDIO and ADVERTISEMENT get 1 to 4 in that
 * order, while any other mode keeps the array default 0.
 */
package com.vk.audioipc.communication;

import com.vk.music.player.PlayerMode;

public final class PlayerModeSwitchMap {
    // Maps PlayerMode ordinals to switch branch numbers
    public static final int[] $EnumSwitchMapping$0 = new int[PlayerMode.values().length];

    static {
        $EnumSwitchMapping$0[PlayerMode.PODCAST.ordinal()] = 1;
        $EnumSwitchMapping$0[PlayerMode.LOADING.ordinal()] = 2;
        $EnumSwitchMapping$0[PlayerMode.AUDIO.ordinal()] = 3;
        $EnumSwitchMapping$0[PlayerMode.ADVERTISEMENT.ordinal()] = 4;
    }
}
