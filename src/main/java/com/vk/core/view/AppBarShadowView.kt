package com.vk.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

/**
 * The shadow drawn under an app bar: a short gradient from a translucent dark line to nothing.
 */
class AppBarShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * 4 dp in whole pixels, rounded: 6 px at density 1.5, 12 px at density 3.
     */
    private val shadowHeight = (4 * resources.displayMetrics.density).roundToInt()

    init {
        // Alpha 48 of 255, about 19% black at the top, fading to clear.
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.argb(48, 0, 0, 0), Color.TRANSPARENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always the shadow's, whatever the parent asks; only the width follows the
        // spec.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), shadowHeight)
    }
}
