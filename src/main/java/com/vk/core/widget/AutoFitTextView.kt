/*
 * Shrinks the text of a single-line TextView so its first line fits the padded width, between a
 * minimum and maximum size read from styled attributes (each defaults to the current text size).
 * setText resets the size to the maximum and forces a layout. onLayout then calls resizeText,
 * which scales the maximum by how much the laid-out line overflows. If the fitting size falls
 * below the minimum, a flag makes onDraw skip drawing instead of shrinking further.
 */
package com.vk.core.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import core.ui.res.R.styleable as Styleable
import kotlin.math.min

/**
 * Widget to treat a TextView as one that has AutosizeText
 */
class AutoFitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var minTextSize = 0
    private var maxTextSize = 0
    private var textDoesNotFit = false

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, Styleable.AutoFitTextView)
        minTextSize = styledAttrs.getDimensionPixelSize(
            Styleable.AutoFitTextView_minTextSize,
            textSize.toInt()
        )
        maxTextSize = styledAttrs.getDimensionPixelSize(
            Styleable.AutoFitTextView_maxTextSize,
            textSize.toInt()
        )
        styledAttrs.recycle()
        isSingleLine = true // force single line text
        maxLines = 1 // force max line text single line
    }

    private fun resizeText() {
        val width = measuredWidth - paddingLeft - paddingRight
        // width * textSize / lineWidth is the size at which the line would just fit, and dividing
        // by maxTextSize turns it into a ratio capped at 1. For example, width 200, textSize 40
        // and line width 400 give 20; with a maximum of 40 the ratio is 0.5, so the size becomes
        // 20.
        val ratio = min(1f, width * this.textSize / (layout.getLineWidth(0) * maxTextSize))
        var textSize: Float

        textSize = maxTextSize * ratio

        if (textSize < minTextSize) {
            textDoesNotFit = true
        } else {
            textDoesNotFit = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!textDoesNotFit) {
            super.onDraw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Zero sizes or a not-yet-measured width skip resizing entirely.
        if (minTextSize != 0 && maxTextSize != 0 && measuredWidth != 0) {
            resizeText()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Each new text starts from the maximum size, so the next layout pass shrinks it only as
        // far as needed.
        if (maxTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize.toFloat())
        }
        forceLayout()
    }
}
