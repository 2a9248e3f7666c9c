package com.vk.attachpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner an editor screen shows while its image loads.
 */
public class ContextProgressView extends ProgressBar {
    /**
     * Adds nothing to ProgressBar and keeps its default style.
     */
    public ContextProgressView(Context context) {
        super(context);
    }

    public ContextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
