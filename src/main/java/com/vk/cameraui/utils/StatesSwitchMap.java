/*
 * Gives each of seven camera states a fixed number from 1 to 7, indexed by the state's ordinal, so
 * code can branch on a state with an int switch.
 */
package com.vk.cameraui.utils;

import com.vk.cameraui.CameraUI;

public final class StatesSwitchMap {
    // Maps each camera state to its case index
    public static final int[] $EnumSwitchMapping$0 = new int[CameraUI.States.values().length];

    static {
        // States not assigned here keep 0.
        $EnumSwitchMapping$0[CameraUI.States.LIVE.ordinal()] = 1;
        $EnumSwitchMapping$0[CameraUI.States.PING_PONG.ordinal()] = 2;
        $EnumSwitchMapping$0[CameraUI.States.STORY.ordinal()] = 3;
        $EnumSwitchMapping$0[CameraUI.States.STORY_VIDEO.ordinal()] = 4;
        $EnumSwitchMapping$0[CameraUI.States.PHOTO.ordinal()] = 5;
        $EnumSwitchMapping$0[CameraUI.States.VIDEO.ordinal()] = 6;
        $EnumSwitchMapping$0[CameraUI.States.QR_SCANNER.ordinal()] = 7;
    }
}
