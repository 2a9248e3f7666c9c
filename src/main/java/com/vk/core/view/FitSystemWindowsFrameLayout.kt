package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * A frame that, while it fits system windows, keeps its content clear of the system bars by
 * taking their insets as its padding; otherwise the insets go on to its children.
 */
open class FitSystemWindowsFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (!fitsSystemWindows) return super.onApplyWindowInsets(insets)
        // The bar insets replace any padding set before.
        setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        // Consumed so that children do not pad for the same bars a second time.
        return insets.consumeSystemWindowInsets()
    }
}
