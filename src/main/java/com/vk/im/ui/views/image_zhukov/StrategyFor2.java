package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Two images: two wide ones one above the other, else side by side at one height.
 */
public final class StrategyFor2 implements Strategy {

    public static final StrategyFor2 INSTANCE = new StrategyFor2();

    private StrategyFor2() {
    }

    @Override
    public void layout(float[] ratios, int maxWidth, int maxHeight, int spacing, Rect[] out) {
        if (ratios[0] > 1.2f && ratios[1] > 1.2f) {
            // Both stacked rows share the height left after the spacing: 404 and 4 give 200 each.
            int half = (maxHeight - spacing) / 2;
            int top = Strategy.row(ratios, 0, 1, 0, 0, maxWidth, half, spacing, out);
            Strategy.row(ratios, 1, 2, 0, top + spacing, maxWidth, half, spacing, out);
        } else {
            // Otherwise both images sit in one row, and their height follows from the summed
            // ratios.
            Strategy.row(ratios, 0, 2, 0, 0, maxWidth, maxHeight, spacing, out);
        }
    }
}
