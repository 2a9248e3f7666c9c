/*
 * After the FluidHorizontalLayout measure pass, re-measures fluidView at its own width and exactly
 * at this layout's measured height whenever it came out shorter, so the bubble stretches to the
 * full row height.
 */
package com.vk.core.widget

import android.content.Context
import android.util.AttributeSet

class BubbleFluidLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FluidHorizontalLayout(context, attrs, defStyleAttr, defStyleRes) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val bubble = fluidView
        if (bubble.measuredHeight < measuredHeight) {
            bubble.measure(
                MeasureSpec.makeMeasureSpec(bubble.measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
        }
    }
}
