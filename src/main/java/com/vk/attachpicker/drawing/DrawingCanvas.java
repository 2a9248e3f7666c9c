/*
 * Paints a DrawingState's strokes with one shared anti-aliased stroke paint, round at caps and
 * joins, recoloured and resized for each stroke. Drawing is clipped to the width and height given
 * at construction, and DrawingView builds one of these for each frame.
 */
package com.vk.attachpicker.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a drawing state's strokes onto a canvas of the given size.
 */
public class DrawingCanvas {
    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingState state = new DrawingState();

    public DrawingCanvas(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDrawingState(DrawingState state) {
        this.state = state;
    }

    public void drawTo(Canvas canvas) {
        // Restoring to this save count later removes the clip, so drawing on the canvas after this
        // call is not limited to the area.
        int save = canvas.save();
        canvas.clipRect(0, 0, width, height);
        for (DrawingState.Stroke stroke : state.strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
        canvas.restoreToCount(save);
    }
}
