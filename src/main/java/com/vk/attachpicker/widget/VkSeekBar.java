/*
 * A horizontal slider drawn in onDraw: the track runs between two insets of the thumb radius, and
 * the filled part and the round thumb end where the value puts them. Any touch sets the value from
 * its x; setValue clamps it, redraws and calls the listener, whether the change came from a touch
 * or from code.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * A horizontal bar with a value from 0 to 1 that a drag sets; the listener hears every change.
 */
public class VkSeekBar extends View {
    /** Told of each new value. */
    public interface OnSeekBarChangeListener {
        void onValueChanged(VkSeekBar seekBar, float value);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, also used as the inset at each end so the circle stays inside the
     * view.
     */
    private final float thumb = Screen.dpFloat(10);
    private OnSeekBarChangeListener listener;
    private float value;

    public VkSeekBar(Context context) {
        this(context, null);
    }

    public VkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFFDCE1E6);
        fill.setColor(0xFF3F8AE0);
        track.setStrokeWidth(Screen.dpFloat(2));
        fill.setStrokeWidth(Screen.dpFloat(2));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return value;
    }

    /** Sets the value (kept within 0..1) and tells the listener. */
    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(1f, value));
        invalidate();
        if (listener != null) {
            listener.onValueChanged(this, this.value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The usable length is the width less both insets; e.g. 240 px wide with a 20 px thumb
        // gives 200, so a touch at x 120 maps to (120 - 20) / 200 = 0.5, and touches beyond either
        // end clamp to 0 or 1.
        float width = getWidth() - 2 * thumb;
        if (width > 0) {
            setValue((event.getX() - thumb) / width);
        }
        // Every touch event, down, move or up, sets the value, so the listener is called even when
        // the value stays the same.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = thumb + (getWidth() - 2 * thumb) * value;
        canvas.drawLine(thumb, y, getWidth() - thumb, y, track);
        canvas.drawLine(thumb, y, x, y, fill);
        canvas.drawCircle(x, y, thumb, fill);
    }
}
