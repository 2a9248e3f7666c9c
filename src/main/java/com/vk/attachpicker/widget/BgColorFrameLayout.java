/*
 * setBackgroundColor records the colour in bgColor before applying it, so the BACKGROUND_COLOR
 * property can read back whatever an animator last set.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

/**
 * A frame whose background colour is a property that an animator can move.
 */
public class BgColorFrameLayout extends FrameLayout {
    public static final Property<BgColorFrameLayout, Integer> BACKGROUND_COLOR =
            new Property<BgColorFrameLayout, Integer>(Integer.class, "backgroundColor") {
                @Override
                public Integer get(BgColorFrameLayout view) {
                    // Reads the recorded colour rather than the background drawable; it is 0 until
                    // setBackgroundColor is first called.
                    return view.bgColor;
                }

                @Override
                public void set(BgColorFrameLayout view, Integer value) {
                    view.setBackgroundColor(value);
                }
            };

    private int bgColor;

    public BgColorFrameLayout(Context context) {
        super(context);
    }

    public BgColorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Each colour change passes through here, whether from the property or from any other
        // caller, so get stays in step.
        bgColor = color;
        super.setBackgroundColor(color);
    }
}
