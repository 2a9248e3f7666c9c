/*
 * Frame layout that accepts one TextView through the single-argument addView, and on a
 * configuration change sets its own layout height back to wrap content instead of any fixed
 * height.
 */
package com.vk.core.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Обертка для единственного TextView.
 * При смене конфигурации сбрасывает свою высоту в WRAP_CONTENT.
 */
class TextWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    override fun addView(child: View) {
        // Throws for a second child or for a non-TextView, but only this overload of addView is
        // overridden here.
        if (childCount == 0 && child is TextView) {
            super.addView(child)
            return
        }
        throw IllegalStateException("This view supports only one direct TextView child")
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        val params = layoutParams
        // Does nothing if the view has no layout params yet.
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
