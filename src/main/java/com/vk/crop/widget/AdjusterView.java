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
 * The rotation wheel under the crop frame: a ruler of ticks that a horizontal drag scrolls, one
 * degree for each tick's spacing, from -45 to 45 degrees.
 */
public class AdjusterView extends View {
    public interface ScrollListener {
        void onScroll(float rotation);
    }

    private static final float MAX_ROTATION = 45f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step = Screen.dp(8);
    private ScrollListener scrollListener;
    private OnTouchListener transparentTouchListener;
    private boolean touchEnabled = true;
    private float rotation;
    private float lastX;

    public AdjusterView(Context context) {
        this(context, null);
    }

    public AdjusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Screen.dp(1));
        setMinimumHeight(Screen.dp(48));
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** Sees every touch first; what it returns does not stop the wheel. */
    public void setTransparentTouchListener(OnTouchListener listener) {
        transparentTouchListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setCurrentScroll(float rotation) {
        this.rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, rotation));
        invalidate();
    }

    public float getCurrentRotation() {
        return rotation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (transparentTouchListener != null) {
            transparentTouchListener.onTouch(this, event);
        }
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setCurrentScroll(rotation - (event.getX() - lastX) / step);
            lastX = event.getX();
            if (scrollListener != null) {
                scrollListener.onScroll(rotation);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float offset = (rotation % 1f) * step;
        for (float x = center - offset; x < getWidth(); x += step) {
            canvas.drawLine(x, getHeight() * 0.3f, x, getHeight() * 0.7f, paint);
        }
        for (float x = center - offset - step; x > 0; x -= step) {
            canvas.drawLine(x, getHeight() * 0.3f, x, getHeight() * 0.7f, paint);
        }
        canvas.drawLine(center, 0, center, getHeight(), paint);
    }
}
