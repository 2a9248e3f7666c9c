package com.vk.attachpicker.widget;

/**
 * What a colour selector's listener does by default: a previewed colour changes nothing until it
 * is selected.
 */
public final class ColorSelectorDefaults {
    private ColorSelectorDefaults() {}

    /**
     * Ignores both arguments; only a selection changes anything.
     */
    public static void onColorPreview(ColorSelectorView.OnColorSelectedListener listener, int color) {
    }
}
