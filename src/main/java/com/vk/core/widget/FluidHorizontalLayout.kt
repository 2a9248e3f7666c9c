/*
 * Measures every child after the first at its own size, then gives the first, fluid child at most
 * the width left over, and lays all visible children out left to right from the top padding. It
 * needs at least one child, as fluidView reads child 0.
 */
package com.vk.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays its children out in a row, top-aligned. The fluid view, the first child, takes at most the
 * width that the others leave; the others keep the widths they ask for.
 */
open class FluidHorizontalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    val fluidView: View
        get() = getChildAt(0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom
        var othersWidth = 0
        var height = 0
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            othersWidth += child.measuredWidth
            height = max(height, child.measuredHeight)
        }
        val fluid = fluidView
        // With no width limit the fluid view takes what it wants; otherwise the leftover width is
        // its cap.
        val fluidWidthSpec = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        } else {
            // Example: 300 wide with 16 padding on each side and others of 100 and 50 leave 118,
            // never below 0; a fixed layout width still gets exactly that width.
            val left = max(0, MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding - othersWidth)
            getChildMeasureSpec(MeasureSpec.makeMeasureSpec(left, MeasureSpec.AT_MOST), 0, fluid.layoutParams.width)
        }
        fluid.measure(fluidWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, fluid.layoutParams.height))
        height = max(height, fluid.measuredHeight)
        setMeasuredDimension(
            resolveSize(fluid.measuredWidth + othersWidth + horizontalPadding, widthMeasureSpec),
            resolveSize(height + verticalPadding, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Children keep their measured heights; none is centred vertically.
            child.layout(x, paddingTop, x + child.measuredWidth, paddingTop + child.measuredHeight)
            x += child.measuredWidth
        }
    }
}
