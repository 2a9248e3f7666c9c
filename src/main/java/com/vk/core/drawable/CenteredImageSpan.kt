/*
 * Sizes and draws an inline image so that its middle meets the middle of the font's ascent and
 * descent.
 */
package com.vk.core.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An image in text, centred on the line's text instead of sitting on its baseline. */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val font = paint.fontMetricsInt
            val center = (font.descent + font.ascent) / 2
            // The line grows only when the image is taller than the font. With ascent -20, descent
            // 6 and a 30px image, center is -7, so ascent becomes -22 and descent 8.
            fm.ascent = minOf(font.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(font.descent, center + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val font = paint.fontMetricsInt
        // With baseline y 100 and the numbers above, the top is 100 - 7 - 15 = 78.
        val transY = y + (font.descent + font.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
