package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Three images: the first large, the other two stacked at its right, or in a row below it when
 * the first is wide.
 */
public final class StrategyFor3 implements Strategy {

    public static final StrategyFor3 INSTANCE = new StrategyFor3();

    private StrategyFor3() {
    }

    @Override
    public void layout(float[] ratios, int maxWidth, int maxHeight, int spacing, Rect[] out) {
        // A first ratio above 1.2 counts as wide and puts the other two in a row below.
        Strategy.oneAndRest(ratios, maxWidth, maxHeight, spacing, out);
    }
}
