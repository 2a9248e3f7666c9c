package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Four images: the first large, the other three stacked at its right, or in a row below it when
 * the first is wide.
 */
public final class StrategyFor4 implements Strategy {

    public static final StrategyFor4 INSTANCE = new StrategyFor4();

    private StrategyFor4() {
    }

    @Override
    public void layout(float[] ratios, int maxWidth, int maxHeight, int spacing, Rect[] out) {
        // A first ratio above 1.2 counts as wide and puts the other three in a row below.
        Strategy.oneAndRest(ratios, maxWidth, maxHeight, spacing, out);
    }
}
