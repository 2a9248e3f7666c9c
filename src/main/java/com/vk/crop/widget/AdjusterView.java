/*
 * Lets the user choose a rotation by dragging a scale of ticks. If touch is enabled, a drag
 * changes the rotation by one degree for every PX_PER_DEGREE pixels moved, clamps it and passes it
 * to the scroll listener. setCurrentScroll sets the value from outside with the same clamp and
 * does not call the listener. onDraw shifts the ticks by the current rotation, while a centre line
 * stays fixed to mark the chosen angle.
 */
package com.vk.crop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * A horizontal scale that is dragged sideways to choose an angle from -45 to 45 degrees; each
 * change goes to the scroll listener, and every touch is shown first to the transparent touch
 * listener.
 */
public class AdjusterView extends View {
    public static final float MAX_ROTATION = 45f;
    /**
     * Pixels of horizontal drag per degree of rotation.
     */
    private static final float PX_PER_DEGREE = Screen.dp(8);

    public interface ScrollListener {
        void onScroll(float rotation);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollListener scrollListener;
    private OnTouchListener transparentTouchListener;
    private boolean touchEnabled = true;
    /**
     * Written only through setCurrentScroll, so it stays within plus and minus MAX_ROTATION.
     */
    private float currentRotation;
    /**
     * X position of the previous event; each move is measured from it, so the drag is applied step
     * by step.
     */
    private float lastX;

    public AdjusterView(Context context) {
        this(context, null);
    }

    public AdjusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Screen.dp(1));
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setTransparentTouchListener(OnTouchListener listener) {
        this.transparentTouchListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public float getCurrentRotation() {
        return currentRotation;
    }

    public void setCurrentScroll(float rotation) {
        currentRotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, rotation));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the listener returns true the event is consumed here, so the rotation does not
        // change and lastX is not updated.
        if (transparentTouchListener != null && transparentTouchListener.onTouch(this, event)) {
            return true;
        }
        // Returning false for the down event means the view receives none of the gesture's later
        // events.
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A drag to the right of 2 times PX_PER_DEGREE subtracts 2 degrees, which moves every
            // tick 2 steps to the right, so the scale follows the finger.
            setCurrentScroll(currentRotation - (event.getX() - lastX) / PX_PER_DEGREE);
            lastX = event.getX();
            // Reports the clamped value, and does so even when the clamp left it unchanged.
            if (scrollListener != null) {
                scrollListener.onScroll(currentRotation);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        // 19 ticks, one every 5 degrees from -45 to 45; the ticks at multiples of 15 are twice as
        // long.
        for (int deg = -45; deg <= 45; deg += 5) {
            // The tick equal to the current rotation lands on the centre; at rotation 10, tick 10
            // is drawn at cx.
            float x = cx + (deg - currentRotation) * PX_PER_DEGREE;
            float len = deg % 15 == 0 ? h / 2f : h / 4f;
            canvas.drawLine(x, (h - len) / 2f, x, (h + len) / 2f, paint);
        }
        canvas.drawLine(cx, 0, cx, h, paint);
    }
}
