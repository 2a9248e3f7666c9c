/*
 * A ViewPager that, while an EdgeCallback is set, refuses to intercept a move when the callback
 * reports an edge for that drag direction, so the touch stays with the child. Without a callback
 * it behaves like a plain ViewPager.
 */
package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class EdgeViewPager : ViewPager {

    var edgeCallback: EdgeCallback? = null

    /**
     * Updated on a down event only when exactly one pointer is down, so later fingers do not move
     * the reference point.
     */
    private var touchStartX: Float = 0.0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        val callback = edgeCallback ?: return super.onInterceptTouchEvent(ev)
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (ev.pointerCount == 1) {
                touchStartX = ev.x
            }
        } else if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
            // Compares against the first touch X; a move with no horizontal change counts as not
            // leftward.
            val isSwipeLeft = ev.x < touchStartX
            // Declines interception for a leftward move at the start edge, or a non-leftward move
            // at the end edge; every other move goes to ViewPager.
            if (!(callback.isAtStartEdge() && isSwipeLeft || callback.isAtEndEdge() && !isSwipeLeft)) {
                // Nop
            } else {
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Tells the pager when a drag in a given direction must not be intercepted.
     */
    interface EdgeCallback {
        fun isAtStartEdge(): Boolean
        fun isAtEndEdge(): Boolean
    }
}
