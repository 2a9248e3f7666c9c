/*
 * Creates one-character spannables that replace a no-break space: a dot separator, an invisible
 * spacer and a filled circle of a given size in dp, plus whole-text coloring by a theme attribute.
 */
@file:JvmName("SpannableHelpers")

package com.vk.core.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ReplacementSpan
import androidx.annotation.AttrRes
import common.ui.graphics.spans.ForegroundDynamicColorSpan
import com.vk.core.util.Screen

/**
 * One shared instance; the no-break spaces keep the dot from starting or ending a wrapped line.
 */
val DOT_SEPARATOR = SpannableString("\u00A0·\u00A0")

fun createSpacer(dp: Float): Spannable {
    val sizePx = Screen.dpToPx(dp)

    return Spannable.Factory.getInstance().newSpannable("\u00A0").apply {
        setSpan(object : ReplacementSpan() {
            // Draws nothing; the span only reserves sizePx of width.
            override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) = Unit

            override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                return sizePx
            }
        }, 0, 1, 0)
    }
}

fun createCircleSpan(dp: Float, color: Int): Spannable {
    val sizePx = Screen.dpToPx(dp)
    return Spannable.Factory.getInstance().newSpannable("\u00A0").apply {
        setSpan(object : ReplacementSpan() {
            private val radius: Float = sizePx / 2f
            private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
            }

            override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                // The circle's center is at half the canvas height, not derived from the line's
                // top or bottom.
                canvas.drawCircle(x + radius, canvas.height / 2f, radius, circlePaint)
            }

            override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                return sizePx
            }
        }, 0, 1, 0)
    }
}

fun createColoredText(charSequence: CharSequence, @AttrRes color: Int): SpannableString {
    // Colors the whole sequence; the span holds the attribute, not a resolved color.
    return SpannableString(charSequence).apply { setSpan(ForegroundDynamicColorSpan(color), 0, charSequence.length, 0) }
}
