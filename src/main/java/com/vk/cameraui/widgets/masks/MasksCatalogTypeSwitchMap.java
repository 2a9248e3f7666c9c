/*
 * Two arrays indexed by the MasksController.MasksCatalogType ordinal map VOIP to 1 and leave every
 * other slot at 0, so a switch can branch on VOIP alone.
 */
package com.vk.cameraui.widgets.masks;

import com.vk.masks.MasksController;

public final class MasksCatalogTypeSwitchMap {
    public static final int[] maskTypeMapping = new int[MasksController.MasksCatalogType.values().length];
    public static final int[] secondMaskTypeMapping = new int[MasksController.MasksCatalogType.values().length];

    static {
        maskTypeMapping[MasksController.MasksCatalogType.VOIP.ordinal()] = 1;
        secondMaskTypeMapping[MasksController.MasksCatalogType.VOIP.ordinal()] = 1;
    }
}
