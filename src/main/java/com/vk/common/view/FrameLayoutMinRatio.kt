package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that is never flatter than its ratio (width / height): it takes at least width / ratio
 * as its height, and more when its children need it.
 */
class FrameLayoutMinRatio @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var ratio = 0f

    fun setRatio(ratio: Float) {
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio of zero or less turns the minimum off, and also keeps the division below from
        // dividing by zero.
        if (ratio <= 0f) return
        val minHeight = (measuredWidth / ratio).toInt()
        // Width 300 at ratio 1.5 gives a minimum height of 200. Measuring again with exact specs
        // sizes the children to the raised height too.
        if (measuredHeight < minHeight) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
            )
        }
    }
}
