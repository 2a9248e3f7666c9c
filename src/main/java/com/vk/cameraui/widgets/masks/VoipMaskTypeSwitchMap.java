/*
 * Maps the VOIP catalog type's ordinal to 1, and all other ordinals keep Java's default of 0.
 */
package com.vk.cameraui.widgets.masks;

import com.vk.masks.MasksController;

public final class VoipMaskTypeSwitchMap {
    public static final int[] voipMaskTypeMapping = new int[MasksController.MasksCatalogType.values().length];

    static {
        voipMaskTypeMapping[MasksController.MasksCatalogType.VOIP.ordinal()] = 1;
    }
}
