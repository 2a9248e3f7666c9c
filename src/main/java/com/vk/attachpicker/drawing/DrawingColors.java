package com.vk.attachpicker.drawing;

/**
 * The brush colours that the editor's colour selector offers, the first being the default.
 */
public final class DrawingColors {
    /**
     * These are opaque ARGB values. Index 0 is DrawingView's starting colour.
     */
    public static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFFE64646, 0xFFFF9A23, 0xFFFFDA3A, 0xFF4BB34B, 0xFF3F8AE0, 0xFF8C43C9
    };

    private DrawingColors() {}
}
