/*
 * onMeasure shrinks whichever side is too long for aspectRatio and passes both sizes as EXACTLY to
 * FrameLayout, which then measures the children within that size. setAspectRatio asks for a new
 * layout when the ratio changes.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that takes the largest size of its aspect ratio (width over height) that fits the space
 * given to it.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    private float aspectRatio = 1f;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        // Zero and negative ratios are ignored, which keeps onMeasure from dividing by zero.
        if (aspectRatio > 0 && aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When either size is zero, both specs pass through unchanged.
        if (width > 0 && height > 0) {
            // With a ratio of 1.5, a space of 1000×500 is too wide, so the width becomes 750; a
            // space of 600×800 is not, so the height becomes 400.
            if (width / (float) height > aspectRatio) {
                width = Math.round(height * aspectRatio);
            } else {
                height = Math.round(width / aspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
