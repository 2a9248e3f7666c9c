package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Five to ten images in rows of two or three, each row filling the width; when the rows are
 * taller than the bounds, they are all made shorter in proportion.
 */
public final class StrategyFor5_10 implements Strategy {

    public static final StrategyFor5_10 INSTANCE = new StrategyFor5_10();

    private StrategyFor5_10() {
    }

    @Override
    public void layout(float[] ratios, int maxWidth, int maxHeight, int spacing, Rect[] out) {
        int n = ratios.length;
        // Rows of at most three: 5 images give 2 rows, 7 give 3, and 10 give 4.
        int rows = (n + 2) / 3;
        int top = 0;
        int from = 0;
        for (int r = 0; r < rows; r++) {
            // the first rows take two images while the rest divide into rows of three
            int size = (n - from) > 3 * (rows - r - 1) + 1 ? 3 : 2;
            size = Math.min(size, n - from);
            // Rows have no height cap here. The whole grid is scaled down afterwards if it is too
            // tall.
            top += Strategy.row(ratios, from, from + size, 0, top, maxWidth, Integer.MAX_VALUE, spacing, out) + spacing;
            from += size;
        }
        int height = top - spacing;
        if (height > maxHeight) {
            // Only the vertical edges scale, so the rows keep filling maxWidth.
            float scale = (float) maxHeight / height;
            for (Rect rect : out) {
                rect.top = Math.round(rect.top * scale);
                rect.bottom = Math.round(rect.bottom * scale);
            }
        }
    }
}
