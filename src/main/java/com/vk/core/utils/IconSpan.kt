/*
 * Draws a drawable in place of its text, taking up the drawable's width plus a margin. Each draw
 * may retint it, first from a theme attribute that is resolved again only when the theme id
 * changes, then, when tinting is on, from the paint's text color with an optional alpha. With the
 * centering align value, the bounds are set once, from the first line drawn.
 */
package com.vk.core.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import com.vk.core.extensions.applyTint
import com.vk.core.ui.themes.VKThemeHelper

internal class IconSpan(
        private val drawable: Drawable,
        private val verticalAlign: Int,
        private val alpha: Float,
        private val tinted: Boolean,
        private val translationY: Int,
        private val margin: Int,
        private val themeAttr: Int
) : ReplacementSpan() {

    /**
     * Last tint applied; retinting happens only when the new color differs from it.
     */
    private var cachedColor: Int? = 0
    private var cachedTheme: Int = 0
    private var boundsAdjusted = false

    init {
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 0
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 0
        drawable.setBounds(0, 0, w, h)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return drawable.bounds.width() + margin
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (themeAttr != 0) {
            if (cachedTheme != VKThemeHelper.currentThemeId()) {
                cachedTheme = VKThemeHelper.currentThemeId()
                cachedColor = VKThemeHelper.resolveColor(themeAttr)
                cachedColor?.let { drawable.applyTint(it) }
            }
        }

        if (tinted) {
            val currentTextColor = paint!!.color
            if (cachedColor == null || currentTextColor != cachedColor) {
                cachedColor = paint.color
                // replace the alpha channel of the text color with the requested alpha
                if (alpha > 0) cachedColor = ((255 * alpha).toInt()).shl(24).or(cachedColor!! and 0x00FFFFFF)
                cachedColor?.let { drawable.applyTint(it) }
            }
        }

        // center the drawable vertically within the line, once
        if (verticalAlign == SpannableUtils.getDefaultSize() && !boundsAdjusted) {
            // Despite its name this is the line height: a 40px line and a 24px drawable give
            // padding 8, so the bounds become top 8, bottom 32.
            val drawableHeight = bottom - top
            val availableHeight = drawableHeight - drawable.bounds.height()
            val topPadding = availableHeight shr 1
            drawable.bounds.top = topPadding
            drawable.bounds.bottom = drawableHeight - topPadding
            boundsAdjusted = true
        }
        val save = canvas.save()
        canvas.translate(0f, translationY.toFloat())
        // The margin shift is applied only when the drawable would still end before the right edge
        // of the clip.
        if (x + margin + drawable.bounds.right < canvas.clipBounds.right) canvas.translate(margin.toFloat(), 0f)
        // Value 1 puts the drawable's bottom edge at the line bottom minus the font descent, near
        // the baseline; any other value puts it at the line bottom.
        val verticalTranslation = when (verticalAlign) {
            1 -> bottom - drawable.bounds.bottom - paint!!.fontMetricsInt.descent
            else -> bottom - drawable.bounds.bottom
        }
        canvas.translate(x, verticalTranslation.toFloat())
        drawable.draw(canvas)
        canvas.restoreToCount(save)
    }
}
