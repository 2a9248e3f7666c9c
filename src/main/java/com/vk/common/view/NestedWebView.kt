/*
 * A WebView that acts as a nested-scrolling child, so vertical drags inside the page are shared
 * with a nested-scrolling parent. Each NestedScrollingChild method delegates to
 * NestedScrollingChildHelper. onTouchEvent starts a vertical nested scroll on down, stops it on up
 * or cancel, and on each move offers the drag to the parent before and after the WebView scrolls.
 * totalOffsetY builds up how far the view has moved in its window during the gesture, so event
 * coordinates stay consistent while the parent moves it.
 */
package com.vk.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.webViewStyle) : WebView(context, attrs, defStyle), NestedScrollingChild {

    /**
     * Reset to 0 on every ACTION_DOWN.
     */
    private var totalOffsetY: Int = 0
    /**
     * The last touch Y in view coordinates, corrected by the parent offsets so the next delta is
     * not counted twice.
     */
    private var lastY: Int = 0
    /**
     * Filled by the helper on each dispatch; index 1 holds the vertical change of this view's
     * position in its window.
     */
    private val nestedScrollOffset: IntArray = IntArray(2)
    private val nestedScrollConsumed: IntArray = IntArray(2)

    /**
     * Declared before the init block, so it already exists when the isNestedScrollingEnabled
     * setter delegates to it.
     */
    private val nestedScrollingHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    init {
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingHelper.isNestedScrollingEnabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var returnValue = false
        // Works on a copy, so the offsetLocation calls below leave the caller's event unchanged.
        val event = MotionEvent.obtain(ev)
        val action = MotionEventCompat.getActionMasked(event)
        if (action == MotionEvent.ACTION_DOWN) {
            totalOffsetY = 0
        }
        // Read before any offset is applied, so y is the raw touch position.
        val y = event.y.toInt()

        // Shift the event by the distance the nested parent has scrolled during this gesture
        event.offsetLocation(0f, totalOffsetY.toFloat())
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                returnValue = super.onTouchEvent(event)
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                returnValue = super.onTouchEvent(event)
                stopNestedScroll()
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up; for example, lastY 500 and y 480 give deltaY
                // 20.
                var deltaY = lastY - y

                // If the parent consumes 15 and moves this view up by 15 (offset -15), deltaY
                // drops from 20 to 5, lastY becomes 480 + 15 = 495, and the event shifts down by
                // 15.
                if (dispatchNestedPreScroll(0, deltaY, nestedScrollConsumed, nestedScrollOffset)) {
                    deltaY -= nestedScrollConsumed[1]
                    lastY = y - nestedScrollOffset[1]
                    event.offsetLocation(0f, -nestedScrollOffset[1].toFloat())
                    totalOffsetY += nestedScrollOffset[1]
                }

                returnValue = super.onTouchEvent(event)

                // Reports the remaining deltaY as unconsumed so the parent can scroll it. The
                // dyConsumed argument carries the offset left from the pre-scroll step.
                if (dispatchNestedScroll(0, nestedScrollOffset[1], 0, deltaY, nestedScrollOffset)) {
                    event.offsetLocation(0f, nestedScrollOffset[1].toFloat())
                    totalOffsetY += nestedScrollOffset[1]
                    lastY -= nestedScrollOffset[1]
                }
            }
        }
        // Actions other than down, move, up and cancel (pointer events, for example) are not
        // passed to WebView and return false.
        return returnValue
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll()
    }
}
