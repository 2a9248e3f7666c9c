/*
 * A FrameLayout whose touch input can be turned off with setTouchEnabled. The flag is read on
 * every event, so a change applies from the next event on.
 */
package com.vk.common.view.disableable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class DisableableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DisableableViewGroup {

    private var touchEnabled = true

    open fun isTouchEnabled(): Boolean {
        return touchEnabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When disabled, the trailing !touchEnabled term makes this true, so children get nothing.
        // When enabled, the result is FrameLayout's own.
        return touchEnabled && super.onInterceptTouchEvent(ev) || !touchEnabled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return touchEnabled && super.onTouchEvent(event)
    }

    override fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }
}
