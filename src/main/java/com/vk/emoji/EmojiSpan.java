/*
 * Draws an emoji bitmap as a square in place of its text. The square is 1.2 times the text size.
 * getSize keeps the line's font metrics, and draw centres the square on the text.
 */
package com.vk.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws one emoji image in place of its characters, sized to the line's text.
 */
final class EmojiSpan extends ReplacementSpan {

    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();

    EmojiSpan(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copies the paint's own metrics so the emoji does not change the line height.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        if (fm != null) {
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        // At a text size of 14 px the span is 16.8, rounded to 17 px, wide.
        return Math.round(paint.getTextSize() * 1.2f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float size = paint.getTextSize() * 1.2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this is the middle between ascent and descent, measured from the
        // baseline y.
        float centre = y + (metrics.ascent + metrics.descent) / 2f;
        // The same size as getSize reports, centred vertically on the text.
        rect.set(x, centre - size / 2f, x + size, centre + size / 2f);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }
}
