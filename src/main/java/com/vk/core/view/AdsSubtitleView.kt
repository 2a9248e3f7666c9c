/*
 * Lays out a single-line subtitle as two text views side by side. The first shows type, optionally
 * followed by a delimiter and genre, and is cut with an ellipsis. The second shows the delimiter
 * and age. Measuring shrinks the first view when both do not fit, so the age keeps its full width.
 * The genre setter reads type and textDelimiter at call time, so type must be set before genre.
 */
package com.vk.core.view

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.ui.R
import com.vk.core.util.getFont
import com.vk.extensions.setSize
import com.vk.extensions.setTextColorAttr

class AdsSubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    private val primaryView: TextView
    private val secondaryView: TextView

    /**
     * Setting type replaces the whole first text and drops any genre shown, so genre has to be set
     * again afterwards.
     */
    var type: String = ""
        set(value)  {
            field = value
            primaryView.text = field
        }

    /**
     * With a blank value only type is shown. Otherwise, type "Ad", delimiter "·" and genre "Games"
     * give "Ad · Games", and an empty delimiter leaves a single space.
     */
    var genre: String = ""
        set(value)  {
            field = value
            if(!value.isBlank()){
                var text = ""
                text += type
                text += if(textDelimiter.isNotEmpty()) {
                    " $textDelimiter "
                } else {
                    " "
                }
                text += field
                primaryView.text = text
            } else {
                primaryView.text = type
            }
        }

    /**
     * A non-blank age gets a leading separator, as in " · 18+", because it is drawn right after
     * the first view. A blank age empties the second view.
     */
    var age: String = ""
        set(value)  {
            field = value
            if(!value.isBlank()){
                var text = ""
                text += if(textDelimiter.isNotEmpty()) {
                    " $textDelimiter "
                } else {
                    " "
                }
                text += field
                secondaryView.text = text
            } else {
                secondaryView.text = ""
            }
        }

    /**
     * Read only when the child views are built in init, so later changes do not restyle them.
     */
    var textSize: Int = dpToPx(14F)
    var textDelimiter: String ="·"

    val displayMetrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics

    /**
     * Attributes must be read before the text views are created, because createTextView copies
     * textSize.
     */
    init {
        readAttributes(context, attrs, defStyle)

        primaryView = createTextView(true)
        addView(primaryView)

        secondaryView = createTextView()
        addView(secondaryView)
    }

    /**
     * Uses scaledDensity and adds 0.5 to round, so 14 at a density of 2 gives 28.
     */
    private fun dpToPx(value: Float) = (value * displayMetrics.scaledDensity + 0.5f).toInt()

    private fun createLayoutParams() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    private fun createTextView(ellipsize: Boolean = false): TextView {
        val view = TextView(context)
        view.layoutParams = createLayoutParams()
        view.typeface = view.context.getFont(R.font.roboto_regular)
        view.includeFontPadding = false
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        view.setLineSpacing(2.0f, 1f)
        view.setTextColorAttr(R.attr.text_secondary)
        view.isSingleLine = true
        if(ellipsize){
            view.ellipsize = TextUtils.TruncateAt.END
        }
        return view
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.AdsSubtitleView, defStyle, 0)

            if (a.hasValue(R.styleable.AdsSubtitleView_vk_textSize)) {
                textSize = a.getDimensionPixelSize(R.styleable.AdsSubtitleView_vk_textSize, textSize)
            }
            if (a.hasValue(R.styleable.AdsSubtitleView_vk_textDelimiter)) {
                textDelimiter = a.getString(R.styleable.AdsSubtitleView_vk_textDelimiter) ?: textDelimiter
            }

            a.recycle()
        }
    }


    /**
     * The second view starts where the first ends and takes the first view's height, so both share
     * one row.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var startPosition = paddingStart
        var startTopPosition = paddingTop

        val primaryWidth = primaryView.measuredWidth
        val primaryHeight = primaryView.measuredHeight
        val secondaryWidth = secondaryView.measuredWidth
        
        primaryView.layout(startPosition, startTopPosition, primaryWidth + startPosition, startTopPosition + primaryHeight)
        startPosition += primaryWidth

        secondaryView.layout(startPosition, startTopPosition, secondaryWidth + startPosition, startTopPosition + primaryHeight)
    }

    /**
     * The measured width is always the spec size, and the height is the first view's height, with
     * no padding added. If a width of 300 with no padding holds a 250 first view and an 80 second
     * view, the first is set to 220 through setSize.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val primaryWidth = primaryView.measuredWidth
        val primaryHeight = primaryView.measuredHeight
        val secondaryWidth = secondaryView.measuredWidth

        val availableWidth = width - paddingStart - paddingEnd
        if (primaryWidth + secondaryWidth > availableWidth) {
            primaryView.setSize(availableWidth - secondaryWidth, primaryHeight)
        }

        setMeasuredDimension(width, primaryHeight)
    }
}
