/*
 * A ViewPager whose swiping can be turned off with setTouchEnabled.
 */
package com.vk.common.view.disableable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class DisableableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs), DisableableViewGroup {

    private var touchEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Unlike the disableable layouts, this does not intercept when disabled, so page contents
        // still get touches and only the pager's own paging stops.
        return touchEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return touchEnabled && super.onTouchEvent(ev)
    }

    override fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }
}
