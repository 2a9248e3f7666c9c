/*
 * Draws a crop frame over the picture and reports its bounds as a CropAreaProvider. The frame is
 * kept as four edge coordinates in view pixels. They are set all at once through setRect or one
 * edge at a time through the single setters, and every setter triggers a redraw. rectForAspect
 * returns a frame that fits the view inside the side paddings and the top padding from
 * setTopSidePadding, in the form setRect takes. onDraw dims four bands around the frame, then
 * draws the thirds grid when lines are visible, and draws the border last.
 */
package com.vk.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * Draws the crop frame: the image outside it dimmed, its border, and a grid of thirds while lines
 * are shown. The frame is x0, y0 to x1, y1 in view coordinates, inside the side paddings.
 */
public class RectCropOverlayView extends View implements CropAreaProvider {
    public static final int SIDE_PADDING = Screen.dp(16);
    public static final int PADDING = Screen.dp(16);

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Edges of the frame in view pixels. Width and height are taken as x1 - x0 and y1 - y0, so if
     * the edges cross, the size getters return negative values.
     */
    private float x0, y0, x1, y1;
    /**
     * Starts at SIDE_PADDING and is read only by rectForAspect, as the top inset of the box that
     * frames are fitted into.
     */
    private int topSidePadding = SIDE_PADDING;
    private boolean linesVisible;

    public RectCropOverlayView(Context context) {
        this(context, null);
    }

    public RectCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Screen.dp(2));
        linePaint.setColor(Color.argb(0x99, 0xff, 0xff, 0xff));
        linePaint.setStrokeWidth(Screen.dp(1));
    }

    public void setTopSidePadding(int padding) {
        // A layout pass is requested only when the value really changes.
        if (topSidePadding != padding) {
            topSidePadding = padding;
            requestLayout();
        }
    }

    public int getTopSidePadding() {
        return topSidePadding;
    }

    /** The largest frame of the aspect ratio (width over height) that fits inside the paddings. */
    public RectF rectForAspect(float aspectRatio) {
        // With a 1080 by 1920 view and all paddings at 48 px, the box is 984 by 1824. A ratio of 1
        // gives a 984 by 984 frame at 48, 468 to 1032, 1452. A ratio of 0 makes the first height
        // infinite, so the frame takes the full box height and zero width.
        return CropUtils.fitRect(aspectRatio, getWidth(), getHeight(), SIDE_PADDING, topSidePadding, SIDE_PADDING, SIDE_PADDING);
    }

    public void setRect(RectF rect) {
        x0 = rect.left;
        y0 = rect.top;
        x1 = rect.right;
        y1 = rect.bottom;
        // Only a redraw is needed, because the frame does not affect measuring or layout.
        invalidate();
    }

    public void setX0(float x0) { this.x0 = x0; invalidate(); }

    public void setY0(float y0) { this.y0 = y0; invalidate(); }

    public void setX1(float x1) { this.x1 = x1; invalidate(); }

    public void setY1(float y1) { this.y1 = y1; invalidate(); }

    public float getX0() { return x0; }

    public float getY0() { return y0; }

    public float getX1() { return x1; }

    public float getY1() { return y1; }

    public float getCropWidth() { return x1 - x0; }

    public float getCropHeight() { return y1 - y0; }

    public float getCenterX() { return (x0 + x1) / 2f; }

    public float getCenterY() { return (y0 + y1) / 2f; }

    public RectF getCropRect() { return new RectF(x0, y0, x1, y1); }

    public void setLinesVisible(boolean visible) {
        linesVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The top and bottom bands span the full width, while the side bands cover only the
        // frame's height, so no pixel is dimmed twice by the translucent paint.
        canvas.drawRect(0, 0, w, y0, dimPaint);
        canvas.drawRect(0, y1, w, h, dimPaint);
        canvas.drawRect(0, y0, x0, y1, dimPaint);
        canvas.drawRect(x1, y0, w, y1, dimPaint);
        if (linesVisible) {
            // The values 1 and 2 of i give lines at one and two thirds; a frame from 0 to 300 gets
            // lines at 100 and 200 on each axis.
            for (int i = 1; i < 3; i++) {
                float x = x0 + getCropWidth() * i / 3f;
                float y = y0 + getCropHeight() * i / 3f;
                canvas.drawLine(x, y0, x, y1, linePaint);
                canvas.drawLine(x0, y, x1, y, linePaint);
            }
        }
        // Drawn after the grid so that the border lies over the ends of the lines.
        canvas.drawRect(x0, y0, x1, y1, borderPaint);
    }
}
