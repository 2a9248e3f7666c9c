/*
 * Shows text cut to maxLines with a caller-supplied suffix after the ellipsis. setEllipsizedText
 * stores the source text, suffix and flag and zeroes lastMeasuredWidth, so the next onMeasure
 * rebuilds the displayed text for the measured width; measures at the same width reuse it. The
 * build lays the text out with StaticLayout and keeps the whole lines before the last visible one.
 * It ellipsizes only that last line, leaving room for the suffix's width, then copies the source
 * spans back, clipped to the result.
 */
package com.vk.common.view

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.min

class TextViewEllipsizeEnd : AppCompatTextView {
    /**
     * Holds the source text, not what the TextView displays; setText receives the built result.
     */
    private var text: CharSequence = ""
    private var suffix: CharSequence = ""
    private var ellipsizeAlways = false

    /**
     * When set, text and suffix are shown in full if together they fit into maxLines
     */
    var checkFullFextLayout: Boolean = false

    /**
     * Zero forces the next onMeasure to rebuild the text whatever width arrives.
     */
    private var lastMeasuredWidth = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * @param suffix to append at the end of text/ellipsized text
     * @param ellipsizeAny screw [maxLines], just append suffix and text together, removing some chars at the end of it all
     */
    private fun buildEllipsizedText(width: Int, text: CharSequence, suffix: CharSequence, ellipsizeAny: Boolean): CharSequence {
        // Clears the TextView's own ellipsizing so the built text is not truncated a second time.
        setEllipsize(null)

        if (text.isEmpty()) {
            return text
        }

        if (checkFullFextLayout) {
            val fullText = TextUtils.concat(text, suffix)
            // This check measures against the full width without subtracting compound padding,
            // unlike the layouts below.
            val layout = StaticLayout(fullText, 0, fullText.length, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)

            if (layout.lineCount <= maxLines) {
                return fullText
            }
        }

        val desiredWidth = width - compoundPaddingLeft - compoundPaddingRight

        val suffixWidth: Float = if (TextUtils.isEmpty(suffix)) {
            0f
        } else {
            val suffixLayout = StaticLayout(suffix, 0, suffix.length, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            suffixLayout.getLineWidth(0)
        }

        val layout = StaticLayout(text, 0, text.length, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)

        // Example: 5 laid-out lines with maxLines 3 gives lines = 3, so lineStart is the start of
        // line index 2, the last one shown.
        val lines = min(layout.lineCount, maxLines)

        val lineStart = layout.getLineStart(lines - 1)
        var lineEnd = lineStart
        // lineEnd runs to the next newline or the end of the text, so the last shown line takes in
        // the rest of its paragraph before ellipsize cuts it to one line's width.
        while (lineEnd in 0 until text.length && text[lineEnd] != '\n') {
            lineEnd++
        }

        // Everything fits and ellipsizing is not forced, so the source is shown unchanged and
        // without the suffix.
        if (maxLines >= layout.lineCount && !ellipsizeAny) {
            return text
        }

        // The width available to the last line is reduced by the width of the suffix's first line.
        val ellipsized = TextUtils.ellipsize(text.subSequence(lineStart, lineEnd), paint, desiredWidth - suffixWidth, TextUtils.TruncateAt.END)

        val appendSuffix = if (ellipsizeAny || maxLines < layout.lineCount) true else ellipsized.length < text.length - lineStart

        val resultText = SpannableStringBuilder()

        resultText.append(text.toString(), 0, lineStart) // append all lines we won't ellipsize
        if (!TextUtils.isEmpty(ellipsized)) {
            resultText.append(ellipsized.toString()) // append ellipsized line
        }

        if (text is Spanned) {
            // keep the original spans, clipped to the resulting text
            for (span in text.getSpans(0, text.length, Any::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                val flags = text.getSpanFlags(span)
                // Spans that start past the end of the result are dropped, and the rest have their
                // end clipped to the result length.
                if (start <= resultText.length) {
                    resultText.setSpan(span, start, min(end, resultText.length), flags)
                }
            }
        }

        if (!TextUtils.isEmpty(suffix) && appendSuffix) {
            resultText.append(suffix) // append our supplied suffix
        }

        return resultText
    }

    fun setEllipsizedText(text: CharSequence?, suffix: CharSequence?, ellipsizeAlways: Boolean) {
        this.text = text ?: ""
        this.suffix = suffix ?: ""
        this.ellipsizeAlways = ellipsizeAlways
        this.lastMeasuredWidth = 0

        requestLayout()
    }

    /**
     * Keeps the current source text and rebuilds with the new suffix.
     */
    fun setSuffix(suffix: CharSequence, ellipsizeAlways: Boolean = true) {
        setEllipsizedText(text, suffix, ellipsizeAlways)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        if (lastMeasuredWidth != width) {
            lastMeasuredWidth = width
            setText(buildEllipsizedText(lastMeasuredWidth, text, suffix, ellipsizeAlways))
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
