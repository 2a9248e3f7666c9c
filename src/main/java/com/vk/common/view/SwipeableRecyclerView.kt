/*
 * Tracks one single-finger gesture on a RecyclerView and reports, through the swipe-state provider
 * interface, whether it has turned into a vertical pull past the top or bottom end of the list or
 * into a rightward drag. dispatchTouchEvent records the down position on DOWN or the first MOVE.
 * It records a scroll start point while the list sits at an end, and sets the two swipe flags as
 * moves pass the slops. Any other action, or more than one pointer, resets the state. Gestures
 * that start in the top edge band are swallowed and never count as swipes.
 */
package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.libvideo.ui.layout.AbstractSwipeLayout

class SwipeableRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), AbstractSwipeLayout.SwipeStateProvider {
    private var downY: Float = 0f
    private var downX: Float = 0f
    private var startedInEdge: Boolean = false
    private val edgeHeight: Int
    private var scrollStartY: Float = 0f
    private var deltaY: Float = 0f
    private var verticalSwipe: Boolean = false
    private var horizontalSwipe: Boolean = false
    private val touchSlopY: Float = Screen.dp(5f).toFloat()
    private val touchSlopX: Float = Screen.dp(25f).toFloat()

    private var allowScrollStart = true

    init {
        edgeHeight = Screen.dp(24f)
    }

    private fun resetGesture() {
        downY = 0f
        downX = 0f
        startedInEdge = false
        verticalSwipe = false
        horizontalSwipe = false
        scrollStartY = 0f
        deltaY = 0f
    }

    private fun captureDownPosition(event: MotionEvent) {
        // A downY of 0 means nothing is captured yet, so whichever of DOWN or MOVE comes first
        // records the position; a touch at exactly y = 0 is captured again on the next move.
        if (downY == 0f) {
            downY = event.y
            downX = event.x
            startedInEdge = downY < edgeHeight
        }
    }

    override fun isVerticalSwipe(): Boolean = verticalSwipe && !startedInEdge

    override fun isHorizontalSwipe(): Boolean = horizontalSwipe && !startedInEdge

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount == 1) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                resetGesture()
                captureDownPosition(event)

                // A start point is recorded only when the list cannot scroll in at least one
                // direction, meaning it is at an end or fits entirely.
                if (!canScrollVertically(-1) || !canScrollVertically(1)) {
                    if (scrollStartY == 0f) {
                        scrollStartY = event.y
                    }
                }
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                captureDownPosition(event)

                if (!canScrollVertically(-1) || !canScrollVertically(1)) {
                    if (scrollStartY == 0f && allowScrollStart) {
                        scrollStartY = event.y
                    }
                }

                deltaY = event.y - scrollStartY
                // Example with 1 px per dp: the list is at the top, scrollStartY is 100 and the
                // finger is at 110, so deltaY is 10, which exceeds touchSlopY of 5 and marks a
                // vertical swipe.
                if (scrollStartY != 0f) {
                    if (!canScrollVertically(-1) && deltaY > touchSlopY || // top bounce
                            !canScrollVertically(1) && -deltaY > touchSlopY) { // bottom

                        verticalSwipe = true
                    }
                }

                // Only rightward movement counts, and it must exceed 25 dp.
                if (event.x - downX > touchSlopX) {
                    horizontalSwipe = true
                }
            } else {
                resetGesture()
            }
        } else {
            resetGesture()
        }

        // Returning true without calling super keeps the list from scrolling for gestures that
        // began in the top 24 dp.
        return if (startedInEdge) true else super.dispatchTouchEvent(event)
    }
}
