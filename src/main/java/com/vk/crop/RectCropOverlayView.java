package com.vk.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * The crop frame over the image: the area outside it dimmed, a white border and, while lines are
 * shown, a three by three grid. The frame is (x0, y0, x1, y1) in this view's coordinates.
 */
public class RectCropOverlayView extends View implements CropAreaProvider {
    public static final int SIDE_PADDING = Screen.dp(16);
    public static final int PADDING = Screen.dp(16);

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float x0, y0, x1, y1;
    private int topSidePadding = SIDE_PADDING;
    private int bottomPadding;
    private boolean linesVisible;

    public RectCropOverlayView(Context context) {
        super(context);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Screen.dp(2));
        linePaint.setColor(Color.argb(0x99, 0xff, 0xff, 0xff));
        linePaint.setStrokeWidth(Screen.dp(1));
    }

    public void setTopSidePadding(int padding) {
        topSidePadding = padding;
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
    }

    /** The largest frame of the aspect ratio that fits inside the paddings; 0 fits the whole area. */
    public RectF rectForAspect(float aspect) {
        return CropUtils.fitRect(aspect, getWidth(), getHeight(), SIDE_PADDING, topSidePadding, SIDE_PADDING, SIDE_PADDING + bottomPadding);
    }

    public void setCropRect(RectF rect) {
        x0 = rect.left;
        y0 = rect.top;
        x1 = rect.right;
        y1 = rect.bottom;
        invalidate();
    }

    public void setLinesVisible(boolean visible) {
        linesVisible = visible;
        invalidate();
    }

    public void setX0(float x0) {
        this.x0 = x0;
        invalidate();
    }

    public void setY0(float y0) {
        this.y0 = y0;
        invalidate();
    }

    public void setX1(float x1) {
        this.x1 = x1;
        invalidate();
    }

    public void setY1(float y1) {
        this.y1 = y1;
        invalidate();
    }

    @Override
    public RectF getCropRect() {
        return new RectF(x0, y0, x1, y1);
    }

    @Override
    public float getX0() {
        return x0;
    }

    @Override
    public float getY0() {
        return y0;
    }

    @Override
    public float getCropWidth() {
        return x1 - x0;
    }

    @Override
    public float getCropHeight() {
        return y1 - y0;
    }

    @Override
    public float getCenterX() {
        return (x0 + x1) / 2f;
    }

    @Override
    public float getCenterY() {
        return (y0 + y1) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(x0, y0, x1, y1, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        canvas.drawRect(x0, y0, x1, y1, borderPaint);
        if (linesVisible) {
            for (int i = 1; i < 3; i++) {
                float x = x0 + getCropWidth() * i / 3f;
                float y = y0 + getCropHeight() * i / 3f;
                canvas.drawLine(x, y0, x, y1, linePaint);
                canvas.drawLine(x0, y, x1, y, linePaint);
            }
        }
    }
}
