/*
 * Forwards touches that start inside a rectangle to a delegate view, and its bounds can be changed
 * later through updateBounds. A DOWN inside originalBounds starts a forwarded gesture. While it is
 * pressed, MOVE and UP are forwarded, moved to the delegate's centre when inside bounds grown by
 * the touch slop, or to a point outside the delegate otherwise. CANCEL is forwarded and ends the
 * gesture.
 */
package com.vk.common.view

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

class UpdatableTouchDelegate(bounds: Rect, private val delegateView: View) : TouchDelegate(bounds, delegateView) {
    private val originalBounds: Rect
    private val inflatedBounds: Rect
    private val touchSlop: Int

    private var pressed: Boolean = false

    init {
        // This keeps the caller's Rect itself, so updateBounds writes into that same object.
        originalBounds = bounds
        this.touchSlop = ViewConfiguration.get(delegateView.context).scaledTouchSlop
        inflatedBounds = Rect(originalBounds)
        // A negative inset grows each side: with a slop of 10, bounds 0,0,100,100 become
        // -10,-10,110,110.
        inflatedBounds.inset(-touchSlop, -touchSlop)
    }

    fun updateBounds(bounds: Rect) {
        originalBounds.set(bounds)
        inflatedBounds.set(bounds)
        inflatedBounds.inset(-touchSlop, -touchSlop)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var sendToDelegate = false
        var hit = true
        var handled = false

        // The raw action is compared, so pointer-down or pointer-up events for extra fingers match
        // no branch and are not forwarded.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = originalBounds.contains(x, y)
                sendToDelegate = pressed
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                sendToDelegate = pressed
                hit = pressed && inflatedBounds.contains(x, y)
            }

            MotionEvent.ACTION_CANCEL -> {
                sendToDelegate = pressed
                // ACTION_CANCEL clears pressed; each ACTION_DOWN sets it again only when it lands
                // inside the bounds.
                pressed = false
            }
        }

        if (sendToDelegate) {
            val view = delegateView
            if (hit) {
                // Coordinates are rewritten into the delegate's own space, at its centre, so the
                // delegate sees the touch as inside itself.
                event.setLocation((view.width / 2).toFloat(), (view.height / 2).toFloat())
            } else {
                val slop = touchSlop
                // A point at twice the slop above and left of the delegate's origin lies outside
                // it, so the delegate sees the finger as having left.
                event.setLocation((-(slop * 2)).toFloat(), (-(slop * 2)).toFloat())
            }

            handled = view.dispatchTouchEvent(event)
        }

        return handled
    }
}
