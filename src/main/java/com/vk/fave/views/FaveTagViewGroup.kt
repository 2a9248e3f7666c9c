/*
 * Shows a list of FaveTag labels as a flowing row of text views, with a dot separator view between
 * each neighbouring pair, and passes taps on a tag to clickByTag. setTags rebuilds the children.
 * onMeasure then restores hidden tags and separators, restyles them and picks row breaks: in wrap
 * mode it starts new rows and hides separators at row ends, while in single-line mode it stops at
 * the first child that overflows, hides everything after it and stretches or shrinks the last
 * visible views. onLayout places children from the measured sizes and the visibility set during
 * measure, so it relies on onMeasure having run first.
 */
package com.vk.fave.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.vk.core.util.AppContextHolder
import com.vk.core.util.RtlHelper
import com.vk.core.util.Screen
import com.vk.fave.entities.FaveTag
import com.vtosters.lite.StyleableAttrs

class FaveTagViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Called only from clickListener with the tapped TagView's tag; while null, taps do nothing.
     */
    var clickByTag: ((FaveTag) -> Unit)? = null

    /**
     * When true, tags are made non-clickable and onMeasure truncates the row instead of wrapping
     * it.
     */
    private val singleLine: Boolean
    private val textColor: Int
    private val separatorColor: Int
    private val tagBackgroundRes: Int
    private val tagHorizontalPadding: Float
    private val tagVerticalPadding: Float
    private val fontFamily: String
    private val textSize: Float
    private val horizontalSpacing: Float
    private val verticalSpacing: Float
    private val separatorWidth: Float
    private val lineSpacing: Float

    /**
     * Read only by onMeasure, which reports zero height when this list is empty.
     */
    private var tags: List<FaveTag> = emptyList()

    private val clickListener = OnClickListener { v ->
        if (v is TagView) clickByTag?.invoke(v.faveTag)
    }

    init {
        // Attributes are read by index into the fields they are assigned to; recycle runs in
        // finally even if a read throws.
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.FaveTagViewGroup)
        try {
            singleLine = array.getBoolean(3, false)
            textColor = ContextCompat.getColor(AppContextHolder.appContext, array.getResourceId(8, 2131099701))
            separatorColor = ContextCompat.getColor(AppContextHolder.appContext, array.getResourceId(1, 2131099701))
            // -1 means no background, since TagView applies it only when it is >= 0.
            tagBackgroundRes = array.getResourceId(4, -1)
            tagHorizontalPadding = array.getDimension(6, 0F)
            tagVerticalPadding = array.getDimension(10, 0F)
            fontFamily = context.getString(array.getResourceId(5, 2131887127))
            textSize = array.getDimension(9, Screen.sp(13).toFloat())
            horizontalSpacing = array.getDimension(0, 0F)
            verticalSpacing = array.getDimension(11, 0F)
            separatorWidth = array.getDimension(2, Screen.dp(6).toFloat())
            lineSpacing = array.getDimension(7, 0F)
        } finally {
            array.recycle()
        }
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Forces an exact pixel size on a child; single-line mode uses it to resize views after
     * measureChildren has given their natural sizes.
     */
    private fun measureView(view: View, width: Int, height: Int) {
        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    private fun addTagView(tag: FaveTag) {
        addView(TagView(context, tag).apply {
            setOnClickListener(clickListener)
            // setOnClickListener makes a view clickable, so this has to come after it to keep
            // single-line tags from taking taps.
            if (singleLine) {
                isClickable = false
            }
        })
    }

    /**
     * Children inflated from XML get TagLayoutParams.
     */
    override fun generateLayoutParams(attrs: AttributeSet) = TagLayoutParams(context, attrs)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val contentWidth = r - l
        var startX = paddingStart
        val endX = paddingEnd
        var startY = paddingTop
        var lineHeight = 0
        // startX moves forward by each child's width plus horizontalSpacing; lineHeight is the
        // tallest child placed so far on the current line.
        repeat(childCount) { i ->
            val child = getChildAt(i)
            val w = child.measuredWidth
            val h = child.measuredHeight
            if (child.visibility != View.GONE) {
                // In single-line mode the child stays on the same line, because onMeasure has
                // already hidden or resized whatever would not fit.
                if (startX + w > contentWidth - endX) {
                    if (singleLine) {
                        lineHeight = maxOf(lineHeight, h)
                    } else {
                        // A wrapped line starts below the previous one by its height plus
                        // verticalSpacing.
                        startY += lineHeight + verticalSpacing.toInt()
                        startX = paddingStart
                        lineHeight = h
                    }
                } else {
                    lineHeight = maxOf(lineHeight, h)
                }

                // In RTL the span is mirrored; for example, contentWidth 300, startX 10 and w 50
                // give 240..290.
                val startTagX = if (RtlHelper.isLtr()) startX else contentWidth - (startX + w)
                val endTagX = if (RtlHelper.isLtr()) startX + w else contentWidth - startX

                when (child) {
                    is SeparatorView -> {
                        // Separators are centred on the line height reached so far; for example,
                        // lineHeight 40 and h 20 give a shift of 10.
                        val vShift = (lineHeight - h) / 2
                        child.layout(startTagX, startY + vShift, endTagX, startY + h + vShift)
                    }
                    else -> {
                        child.layout(startTagX, startY, endTagX, startY + h)
                    }
                }
                startX += w + horizontalSpacing.toInt()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Gives each child its natural size first; the loop below reads those sizes and may
        // re-measure some of them.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Width available inside the horizontal padding.
        val resultMaxWidth = maxWidth - paddingLeft - paddingRight
        var rowWidth = 0
        var rowHeight = 0
        var resultHeight = 0
        var lineCount = 0

        for (i in 0 until childCount) {

            val child = getChildAt(i)
            val childW = child.measuredWidth
            val childH = child.measuredHeight
            // GONE children of other kinds are skipped, but a TagView or SeparatorView hidden on
            // an earlier pass is brought back so every measure starts from the full list.
            if (child.visibility == View.GONE && child !is TagView && child !is SeparatorView) continue
            child.visibility = View.VISIBLE
            val isSeparator = child is SeparatorView
            when (child) {
                is SeparatorView -> child.updateStyle()
                is TagView -> child.updateText()
            }

            // rowWidth already includes the spacing after each placed child; for example, with 200
            // available, rowWidth 150 and a 60-wide child, the child overflows.
            if (rowWidth + childW > resultMaxWidth) {

                if (!singleLine) {
                    // A separator left at the end of a row is made invisible; for i = 0,
                    // getChildAt returns null and the check fails.
                    val previousChildView = getChildAt(i - 1)
                    if (previousChildView is SeparatorView) {
                        previousChildView.visibility = View.INVISIBLE
                    }
                }

                if (isSeparator && !singleLine) {
                    child.visibility = View.GONE
                }

                if (singleLine) {
                    // Can be negative, because rowWidth includes the trailing spacing.
                    val remainingWidth = resultMaxWidth - rowWidth
                    for (j in i + 1 until childCount) {
                        getChildAt(j).visibility = View.GONE
                    }

                    fun applyRemainingWidthToView(view: View) {
                        val width = view.measuredWidth
                        val height = view.measuredHeight
                        measureView(view, width + remainingWidth, height)
                    }

                    fun applyToTagView(view: TagView) {
                        if (remainingWidth > 0) {
                            applyRemainingWidthToView(view)
                            // The tag is widened and shown with a formatted resource string built
                            // from its name in place of the plain name.
                            view.text = context.getString(2131886924, view.faveTag.name)
                        }
                    }

                    fun applyToSeparatorView(view: SeparatorView) {
                        applyRemainingWidthToView(view)
                        view.setTextColor(textColor)
                        view.text = context.getString(2131886925)
                    }

                    // If fewer than 15dp remain, the overflowing tag is hidden and the separator
                    // before it is widened and relabelled; otherwise the tag is shrunk to the
                    // remaining width and ellipsized at the end.
                    val isEnoughSpaceLeft = remainingWidth >= MIN_REMAINING_WIDTH

                    when {
                        // An overflowing separator is hidden and the tag before it takes the
                        // remaining width.
                        isSeparator -> {
                            rowWidth += childW
                            (getChildAt(i - 1) as? TagView)?.let(::applyToTagView)
                            child.visibility = View.GONE
                        }
                        child is TagView && !isEnoughSpaceLeft -> {
                            rowWidth += childW
                            (getChildAt(i - 1) as? SeparatorView)?.let(::applyToSeparatorView)
                            child.visibility = View.GONE
                        }
                        child is TagView && isEnoughSpaceLeft -> {
                            rowWidth += childW
                            measureView(child, minOf(childW, remainingWidth), childH)
                        }
                    }
                    // Measuring ends here, so in single-line mode lineCount stays 0 and later
                    // children stay GONE.
                    break
                }

                // The overflowing child opens a new row, and the finished row's height plus
                // verticalSpacing is added to the total.
                rowWidth = childW + horizontalSpacing.toInt()
                resultHeight += rowHeight + verticalSpacing.toInt()
                rowHeight = childH
                lineCount++
            } else {
                rowWidth += childW + horizontalSpacing.toInt()
                rowHeight = maxOf(rowHeight, childH)
            }
        }

        val verticalPadding = paddingTop + paddingBottom

        // A single row is as wide as its content plus padding; once anything wraps, the full
        // available width is used.
        if (lineCount == 0) {
            rowWidth += paddingLeft + paddingRight
        } else {
            rowWidth = maxWidth
        }

        // An empty list measures to zero height, ignoring padding.
        if (tags.isEmpty()) {
            resultHeight = 0
        } else {
            resultHeight += rowHeight + verticalPadding
        }

        if (modeWidth == MeasureSpec.EXACTLY) {
            rowWidth = maxWidth
        }

        if (modeHeight == MeasureSpec.EXACTLY) {
            resultHeight = maxHeight
        }
        setMeasuredDimension(rowWidth, resultHeight)
    }

    /**
     * Children alternate tag and separator, so n tags make 2n - 1 views; for example, 3 tags give
     * T S T S T. For an empty list, size is -1, the loop does not run and the guard skips the last
     * add.
     */
    fun setTags(tags: List<FaveTag>) {
        removeAllViews()
        this.tags = tags
        val size = tags.size - 1
        for (i in 0 until size) {
            addTagView(tags[i])
            addView(SeparatorView(context))
        }
        if (tags.isNotEmpty()) {
            addTagView(tags[size])
        }
    }

    /**
     * Inner class so it can read the outer style fields. updateStyle resets the colour, text and
     * visibility that single-line measuring may have changed.
     */
    private inner class SeparatorView(context: Context) : TextView(context) {
        init {
            updateStyle()
            gravity = Gravity.CENTER
            typeface = Typeface.create(fontFamily, Typeface.NORMAL)
        }

        fun updateStyle() {
            setTextColor(separatorColor)
            layoutParams = TagLayoutParams(separatorWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            text = "·"
            visibility = View.VISIBLE
        }
    }

    /**
     * Holds its FaveTag, which clicks and single-line relabelling read through faveTag.
     */
    private inner class TagView(ctx: Context, private val tag: FaveTag) : AppCompatTextView(ctx) {
        init {
            setTextColor(textColor)
            if (tagBackgroundRes >= 0) {
                setBackgroundResource(tagBackgroundRes)
            }
            typeface = Typeface.create(fontFamily, Typeface.NORMAL)
            setLineSpacing(lineSpacing, 1F)
            updateText()
            layoutParams = TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ellipsize = TextUtils.TruncateAt.END
            setLines(1)
            gravity = Gravity.CENTER
            text = tag.name
            isFocusable = false
            isFocusableInTouchMode = false
            movementMethod = null
            setTag(tag)
        }

        val faveTag get() = tag

        /**
         * Puts back the plain name, padding and text size, undoing a single-line relabel on the
         * next measure.
         */
        fun updateText() {
            text = tag.name
            setPaddingRelative(
                tagHorizontalPadding.toInt(),
                tagVerticalPadding.toInt(),
                tagHorizontalPadding.toInt(),
                tagVerticalPadding.toInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /**
     * Adds nothing to the base params; it lets this group give its children its own params type.
     */
    class TagLayoutParams : ViewGroup.LayoutParams {
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(w: Int, h: Int) : super(w, h)
    }

    companion object {
        /**
         * Smallest remaining width, in pixels from 15dp, for which a partly fitting tag is kept in
         * single-line mode.
         */
        private val MIN_REMAINING_WIDTH = Screen.dp(15)
    }
}
