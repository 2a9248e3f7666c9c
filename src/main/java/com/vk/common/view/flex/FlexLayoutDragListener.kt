/*
 * Lets the user reorder FlexLayout children by long-press and drag. The host forwards touch events
 * to onTouchEvent, which records the finger position on every event, so a following long click on
 * a child (onLongClick, then startDrag) takes that position as the drag origin. Move events then
 * run updateDrag, and up or cancel events run finishDrag. updateDrag moves the lifted view under
 * the finger, picks the hovered child and a side, and shifts that child aside, while drawOverlay
 * paints the vacated slot and a marker line. Drops are checked by the callback's optional
 * dropChecker and end in callback.move.
 */
package com.vk.common.view.flex

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.core.util.VibrationManager
import kotlin.math.roundToInt

class FlexLayoutDragListener(
    private val flexLayout: FlexLayout,
    private val callback: FlexLayout.DragCallback
) : View.OnLongClickListener {

    /**
     * Index of the dragged child; -1 means no drag is active, which gates drawOverlay,
     * onTouchEvent, getAdjustedIndex and the touch handling.
     */
    private var draggedIndex = -1
    /**
     * Index of the child under the finger that was shifted aside, not the computed insertion
     * index; negative when there is none.
     */
    private var targetIndex = -2
    /**
     * One of the DROP_SIDE constants: the direction the hovered child was last shifted, reused to
     * place the overlay line.
     */
    private var shiftDirection = -1
    /**
     * Last shift animation, kept so finishDrag can cancel it before snapping the target back.
     */
    private var shiftAnimator: ViewPropertyAnimator? = null
    /**
     * Finger position when the drag began; the dragged view's translation is measured from here.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Latest finger position, updated on every touch event even when no drag is running.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var draggedView: View? = null

    /**
     * Fills the dragged child's laid-out bounds during the drag.
     */
    private val dropPaint = Paint()
        .apply { color = VKThemeHelper.resolveColor(2130969810) }
    /**
     * Rounded 2 dp stroke for the drop indicator line.
     */
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            color = VKThemeHelper.resolveColor(2130968610)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = Screen.dp(2).toFloat()
        }

    fun drawOverlay(canvas: Canvas?) {
        if (canvas == null || draggedIndex < 0) {
            return
        }

        val draggedViewRef = flexLayout.getChildAt(draggedIndex) ?: return

        canvas.drawRect(
                draggedViewRef.left.toFloat(),
                draggedViewRef.top.toFloat(),
                draggedViewRef.right.toFloat(),
                draggedViewRef.bottom.toFloat(),
                dropPaint
        )

        // The slot is painted even with no target; the line needs a hovered child other than the
        // dragged one.
        if (targetIndex < 0 || targetIndex == draggedIndex) {
            return
        }

        val targetViewRef = flexLayout.getChildAt(targetIndex) ?: return

        // Example: if SHIFT_DISTANCE is 16 px and spacing is 4, insetHalf is 8 - 2 = 6, so the
        // line sits 6 px inside the target's edge.
        val insetHalf = (SHIFT_DISTANCE / 2).toFloat() - (flexLayout.spacing.toFloat() / 2)
        val targetX1: Float
        val targetY1: Float
        val targetX2: Float
        val targetY2: Float
        // The side names the direction the target was shifted, so the line marks the gap it
        // opened: for DROP_SIDE_RIGHT it runs down the target's left edge, and top and bottom give
        // horizontal lines; each is shortened by EDGE_INSET at both ends.
        when (shiftDirection) {
            DROP_SIDE_RIGHT -> {
                targetX1 = targetViewRef.left + insetHalf
                targetY1 = targetViewRef.top + EDGE_INSET
                targetX2 = targetX1
                targetY2 = targetViewRef.bottom - EDGE_INSET
            }

            DROP_SIDE_LEFT -> {
                targetX1 = targetViewRef.right - insetHalf
                targetY1 = targetViewRef.top + EDGE_INSET
                targetX2 = targetX1
                targetY2 = targetViewRef.bottom - EDGE_INSET
            }

            DROP_SIDE_BOTTOM -> {
                targetX1 = targetViewRef.left + EDGE_INSET
                targetY1 = targetViewRef.top + insetHalf
                targetX2 = targetViewRef.right - EDGE_INSET
                targetY2 = targetY1
            }

            DROP_SIDE_TOP -> {
                targetX1 = targetViewRef.left + EDGE_INSET
                targetY1 = targetViewRef.bottom - insetHalf
                targetX2 = targetViewRef.right - EDGE_INSET
                targetY2 = targetY1
            }
            else -> {
                targetX1 = 0f; targetY1 = 0f; targetX2 = 0f; targetY2 = 0f
            }
        }
        canvas.drawLine(targetX1, targetY1, targetX2, targetY2, indicatorPaint)
    }

    fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        lastX = event.x
        lastY = event.y
        // With no drag in progress, false is returned so the event goes on to normal handling.
        if (draggedView == null || draggedIndex < 0) return false
        return when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishDrag()
                true
            }
            MotionEvent.ACTION_MOVE -> {
                updateDrag()
                true
            }
            else -> true
        }
    }

    override fun onLongClick(v: View?): Boolean {
        if (v == null) return false
        startDrag(v)
        return true
    }

    /**
     * Maps an index so that the dragged child comes last. Example: draggedIndex 2, childCount 5:
     * 0→0, 1→1, 2→3, 3→4, 4→2.
     */
    fun getAdjustedIndex(childCount: Int, index: Int): Int {
        if (draggedIndex == -1 || index < draggedIndex) {
            return index
        }
        return if (index >= childCount - 1) {
            draggedIndex
        } else {
            index + 1
        }
    }

    /**
     * Returns the first child, in index order, whose layout bounds contain the rounded point, or
     * -1. Bounds ignore translation, so shifted children are hit at their laid-out place.
     */
    private fun findChildIndex(x: Float, y: Float): Int {
        val tmpRect = Rect()
        for (i in 0 until flexLayout.childCount) {
            val childView = flexLayout.getChildAt(i)
            tmpRect.set(childView.left, childView.top, childView.right, childView.bottom)
            if (tmpRect.contains(x.roundToInt(), y.roundToInt())) {
                return i
            }
        }
        return -1
    }

    /**
     * Children stacked vertically with a same-width neighbour split by height: the upper half
     * gives DROP_SIDE_BOTTOM and the lower half DROP_SIDE_TOP. Other children split by width: a
     * child 100 px wide touched at cellX 30 gives DROP_SIDE_RIGHT, and at cellX 70 gives
     * DROP_SIDE_LEFT.
     */
    private fun computeDropSide(childIndex: Int, x: Float, y: Float): Int {
        val child = flexLayout.getChildAt(childIndex) ?: return DROP_SIDE_RIGHT
        val previous = flexLayout.getChildAt(childIndex - 1)
        val next = flexLayout.getChildAt(childIndex + 1)
        val cellX = (x - child.left).toFloat()
        val cellY = (y - child.top).toFloat()
        val sameWidthAbove = previous != null &&
            child.left == previous.left &&
            child.right == previous.right &&
            child.top > previous.bottom
        val sameWidthBelow = next != null &&
            child.left == next.left &&
            child.right == next.right &&
            child.bottom < next.top
        return if (sameWidthAbove || sameWidthBelow) {
            // target is stacked with neighbour; decide by vertical height in cell
            if (cellY < child.height / 2) DROP_SIDE_BOTTOM else DROP_SIDE_TOP
        } else {
            if (cellX < child.width / 2) DROP_SIDE_RIGHT else DROP_SIDE_LEFT
        }
    }

    /**
     * Example: draggedIndex 1, child 3 gives 3 for LEFT or TOP and 2 otherwise; draggedIndex 4,
     * child 2 gives 3 or 2. The result is clamped into 0..childCount-1.
     */
    private fun computeTargetIndex(childIndex: Int, side: Int): Int {
        if (childIndex == -1) return -1
        val raw = if (draggedIndex < childIndex) {
            if (side == DROP_SIDE_LEFT || side == DROP_SIDE_TOP) childIndex else childIndex - 1
        } else {
            if (side == DROP_SIDE_LEFT || side == DROP_SIDE_TOP) childIndex + 1 else childIndex
        }
        return when {
            raw < 0 -> 0
            raw >= flexLayout.childCount -> flexLayout.childCount - 1
            else -> raw
        }
    }

    /**
     * Steps run in order: translate the dragged view, find the hovered child, validate and shift
     * it, then release the previously shifted child.
     */
    private fun updateDrag() {
        draggedView?.apply {
            translationX = lastX - downX
            translationY = lastY - downY
        }
        val childIndex = findChildIndex(lastX, lastY)
        if (childIndex != draggedIndex && childIndex != -1) {
            val side = computeDropSide(childIndex, lastX, lastY)
            val newTargetIndex = computeTargetIndex(childIndex, side)
            // A missing dropChecker allows every drop.
            val allowed = callback.dropChecker?.canDrop(draggedIndex, newTargetIndex) ?: true
            // A refused drop clears the current target's shift and returns early.
            if (!allowed) {
                if (targetIndex != draggedIndex) {
                    flexLayout.getChildAt(targetIndex)?.animate()?.translationX(0f)?.translationY(0f)?.setDuration(100)?.start()
                }
                targetIndex = -1
                flexLayout.invalidate()
                return
            }
            // Re-animates only when the hovered child or side changes, so repeated moves over the
            // same half do not restart the shift.
            if (childIndex != targetIndex || side != shiftDirection) {
                val shiftView = flexLayout.getChildAt(childIndex)
                shiftAnimator = shiftView?.animate()?.apply {
                    duration = 100
                    when (side) {
                        DROP_SIDE_LEFT -> translationX(-SHIFT_DISTANCE.toFloat()).translationY(0f)
                        DROP_SIDE_RIGHT -> translationX(SHIFT_DISTANCE.toFloat()).translationY(0f)
                        DROP_SIDE_TOP -> translationY(-SHIFT_DISTANCE.toFloat()).translationX(0f)
                        DROP_SIDE_BOTTOM -> translationY(SHIFT_DISTANCE.toFloat()).translationX(0f)
                    }
                    start()
                }
                shiftDirection = side
                flexLayout.invalidate()
            }
        }
        // When the finger leaves a child, its shift is animated back. targetIndex then takes the
        // new hovered index, which can be -1 or draggedIndex.
        if (childIndex != targetIndex) {
            val prevTarget = targetIndex
            if (prevTarget != draggedIndex) {
                flexLayout.getChildAt(prevTarget)?.animate()?.translationX(0f)?.translationY(0f)?.setDuration(100)?.start()
            }
            targetIndex = childIndex
        }
    }

    private fun startDrag(v: View) {
        // Stops ancestors from intercepting the gesture, so move and up events keep arriving here.
        flexLayout.requestDisallowInterceptTouchEvent(true)
        VibrationManager.vibrate()
        // Expects v's parent to be a ViewGroup; the index found is the one the other steps use.
        draggedIndex = (v.parent as ViewGroup).indexOfChild(v)
        downX = lastX
        downY = lastY
        draggedView = v
        v.animate()
            .alpha(0.75f)
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setDuration(100)
            .start()
        flexLayout.requestLayout()
    }

    private fun finishDrag() {
        val currentDraggedView = draggedView ?: return
        // Built but not started: only the branches that keep the order start it, adding alpha and
        // translation resets.
        val restoreAnimator = currentDraggedView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(100)
        val childIndex = findChildIndex(lastX, lastY)
        val dropSide = computeDropSide(childIndex, lastX, lastY)
        val newTargetIndex = computeTargetIndex(childIndex, dropSide)
        val canDrop = callback.dropChecker?.canDrop(draggedIndex, newTargetIndex) ?: true
        // Only an allowed drop over some child reorders; a refused drop or a release over empty
        // space animates the view back.
        if (canDrop && childIndex >= 0) {
            if (childIndex != draggedIndex) {
                shiftAnimator?.cancel()
                flexLayout.getChildAt(childIndex)?.apply {
                    translationX = 0f
                    translationY = 0f
                }
                // The point where the lifted view is drawn now (layout position plus drag
                // translation), read before the translation is cleared, is passed to move.
                val destX = currentDraggedView.left + currentDraggedView.translationX
                val destY = currentDraggedView.top + currentDraggedView.translationY
                currentDraggedView.apply {
                    alpha = 1f
                    translationX = 0f
                    translationY = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                callback.move(draggedIndex, newTargetIndex, destX, destY)
            } else {
                restoreAnimator
                    .alpha(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .start()
                flexLayout.invalidate()
            }
        } else {
            restoreAnimator
                .alpha(1f)
                .translationX(0f)
                .translationY(0f)
                .start()
            flexLayout.invalidate()
        }
        // Resets the drag state so drawOverlay and onTouchEvent go idle, then hands interception
        // back to ancestors.
        draggedView = null
        draggedIndex = -1
        targetIndex = -1
        flexLayout.requestDisallowInterceptTouchEvent(false)
    }

    companion object {

        // direction in which the target view is shifted
        private const val DROP_SIDE_LEFT = 0
        private const val DROP_SIDE_TOP = 1
        private const val DROP_SIDE_RIGHT = 2
        private const val DROP_SIDE_BOTTOM = 3
        /**
         * Shift distance and edge inset are in pixels, converted once from dp.
         */
        private val SHIFT_DISTANCE = Screen.dp(8).toFloat()
        private val EDGE_INSET = Screen.dp(16).toFloat()
    }
}
