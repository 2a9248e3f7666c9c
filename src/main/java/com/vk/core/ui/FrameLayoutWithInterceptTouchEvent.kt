/*
 * Frame layout that lets an outside touch listener decide interception; a true result takes the
 * gesture away from the children.
 */
package com.vk.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class FrameLayoutWithInterceptTouchEvent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * When this is null, interception behaves like a plain FrameLayout.
     */
    var interceptTouchEventListener: View.OnTouchListener? = null

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // If the listener returns true, super is not consulted at all.
        return interceptTouchEventListener?.onTouch(this, event) == true || super.onInterceptTouchEvent(event)
    }
}
