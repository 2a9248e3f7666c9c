/*
 * A LinearLayout that can stop its whole subtree from getting touches. While touch is disabled, it
 * intercepts every event and then declines it in onTouchEvent, so neither its children nor the
 * layout itself react.
 */
package com.vk.common.view.disableable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

open class DisableableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DisableableViewGroup {

    private var touchEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (touchEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            true
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (touchEnabled) {
            super.onTouchEvent(event)
        } else {
            // Declining sends the event back to the parent unhandled.
            false
        }
    }

    override fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }
}
