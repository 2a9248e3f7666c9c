package com.vk.attachpicker.widget;

import android.content.Context;
import android.view.View;

/**
 * The layer over a viewer's picture that stays above it while the picture moves.
 */
public class ClippingView extends View {
    /**
     * A plain view that draws nothing of its own.
     */
    public ClippingView(Context context) {
        super(context);
    }
}
