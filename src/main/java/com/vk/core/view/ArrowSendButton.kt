/*
 * Draws a round send button from an accent-tinted oval icon that fills the view and a small
 * bordered label, hidden at start, pinned to the bottom-end corner. Measuring squares the icon to
 * the smaller allowed side, capped at 56 dp unless the parent fixes the size. The label is then
 * sized to the icon times iconSize / buttonSize, and layout places both inside the padding. The
 * only animation state is animator, which is dropped when the view leaves the window.
 */
package com.vk.core.view

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.vk.core.ui.Font
import com.vk.core.ui.R
import com.vk.core.util.Screen
import com.vk.core.util.getColorCompat
import com.vk.core.util.getDrawableCompat
import com.vk.extensions.setVisible
import ru.vtosters.hooks.other.ThemesUtils
import kotlin.math.min

class ArrowSendButton @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, set, defStyle) {
    private val interpolator = AccelerateDecelerateInterpolator()
    private val overshootInterpolator = OvershootInterpolator()
    private val buttonSize = Screen.dpToPx(56)
    private val iconSize = Screen.dpToPx(20)
    private val borderWidth = Screen.dpToPx(1)
    /**
     * Ratio of the 20 dp icon to the 56 dp button, about 0.357, used to size the label relative to
     * whatever size the icon gets.
     */
    private val iconScale = iconSize / buttonSize.toFloat()
    private val iconView: ImageView
    private val labelView: AppCompatTextView
    private var animator: ViewPropertyAnimator? = null

    init {
        iconView = ImageView(context).apply {
            background = ShapeDrawable(OvalShape()).apply {
                setTint(ThemesUtils.getAccentColor())
            }
            setImageDrawable(context.getDrawableCompat(R.drawable.ic_send_28))
            // CENTER keeps the drawable at its own size instead of scaling it with the oval.
            scaleType = ImageView.ScaleType.CENTER
            layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            contentDescription = context.getString(R.string.accessibility_send)
        }
        labelView = AppCompatTextView(context).apply {
            background = context.getDrawableCompat(R.drawable.bg_white_circle_with_border)
            gravity = Gravity.CENTER
            setTextColor(context.getColorCompat(R.color.azure_350))
            typeface = Font.boldTypeface
            // Inset by the border width so the text stays inside the drawn border.
            setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            includeFontPadding = false
            // The text size is fitted to the label's square, between 6 and 12 dip in 1 dip steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 6, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
            layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Hidden by default. Measure and layout skip the label only when its visibility is
            // GONE.
            setVisible(false)
        }
        addView(iconView)
        addView(labelView)
    }

    /**
     * Cancels any running animation so it does not outlive the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // layout icon to full size
        val start = paddingStart
        val end = r - l - paddingEnd
        val top = paddingTop
        val bottom = b - t - paddingBottom
        iconView.layout(start, top, end, bottom)

        // layout the inset to bottom end corner
        if (labelView.visibility != View.GONE) {
            // Uses the size from onMeasure, so the label's right and bottom edges meet the padded
            // corner of the icon.
            val labelWidth = labelView.measuredWidth
            val labelHeight = labelView.measuredHeight
            labelView.layout(
                end - labelWidth,
                bottom - labelHeight,
                end,
                bottom
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only an EXACTLY spec is used as is. Any other mode is capped at buttonSize, so AT_MOST
        // 200 px at density 1 gives 56.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            min(buttonSize, MeasureSpec.getSize(widthMeasureSpec))
        }
        val maxHeight = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            min(buttonSize, MeasureSpec.getSize(heightMeasureSpec))
        }

        // the icon should become a perfect square, so the smaller size is used for both sides
        val buttonDimensionSpec = MeasureSpec.makeMeasureSpec(min(maxWidth, maxHeight), MeasureSpec.EXACTLY)

        // the button should occupy the maximum possible space within its parent. it will be used as
        // the icon size value for this measure, and its dimensions will be reused later
        measureChildWithMargins(iconView, buttonDimensionSpec, 0, buttonDimensionSpec, 0)

        // measure the label the size of fraction of the icon and use the same specs for both axis
        if (labelView.visibility != View.GONE) {
            // A 56 px icon gives a 20 px square label.
            val labelDimensionSpec = MeasureSpec.makeMeasureSpec((iconView.measuredWidth * iconScale).toInt(), MeasureSpec.EXACTLY)
            labelView.measure(labelDimensionSpec, labelDimensionSpec)
        }
        val lp = iconView.layoutParams as MarginLayoutParams
        val width = iconView.measuredWidth + lp.marginEnd + lp.marginStart
        val height = iconView.measuredHeight + lp.topMargin + lp.bottomMargin

        // The margins come from the icon's MarginLayoutParams, created with zero margins, so the
        // view normally reports the icon's square. That size is reconciled with the parent's spec
        // and carries the icon's measured state.
        val resolvedWidth = resolveSizeAndState(width, widthMeasureSpec, iconView.measuredState)
        val resolvedHeight = resolveSizeAndState(height, heightMeasureSpec, iconView.measuredState)

        setMeasuredDimension(resolvedWidth, resolvedHeight)
    }

}
