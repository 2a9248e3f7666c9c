/*
 * Turns touches on a view into a horizontal swipe. Once the finger passes the touch slop, the
 * view's translationX is shifted by the offset from the down point. On release, the view either
 * animates off-screen and reports dismissal, or animates back to zero. onTouch handles down, move
 * and up itself, then forwards every event to a GestureDetectorCompat whose callbacks here turn
 * taps and long presses into the view's own click handling. A state machine is shared by touch
 * handling and the animation end listener. The Builder gathers callbacks and thresholds and
 * installs the helper as the view's touch listener.
 */
package com.vk.core.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.GestureDetectorCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import java.lang.Math.signum
import kotlin.math.abs

class FloatingViewGesturesHelper private constructor(
    private val targetView: View,
    private val onSwiped: (View) -> Unit,
    private val onTouch: (MotionEvent) -> Unit,
    private val onRelease: (MotionEvent) -> Unit,
    private val onDismiss: (View) -> Unit,
    private val slopScale: Float,
    private val dismissRatio: Float
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    /**
     * Source of the scaled touch slop used to decide when a move becomes a drag.
     */
    private val viewConfiguration = ViewConfiguration.get(targetView.context)
    private val stateMachine = Machine()
    /**
     * Set on every ACTION_DOWN in view-local coordinates; each move measures its offset from here.
     */
    private var downPoint: PointF = PointF(0f, 0f)
    /**
     * Obtained on each down and fed only with moves past the slop; it stays null until the first
     * down, so an up without a down skips the velocity branch.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * This class is its listener, so onDown, onLongPress and onSingleTapUp below are called from
     * it.
     */
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(targetView.context, this)

    /**
     * Jumps straight back to no offset, with no animation and no state change.
     */
    fun resetTranslation() {
        targetView.translationX = 0f
    }

    /**
     * Animates over 250 ms from the current translationX to finalValue; the defaults mean a plain
     * return to zero without dismissal.
     */
    private fun animateTranslationTo(finalValue: Float = 0f, shouldDismiss: Boolean = false) {
        val animator = ValueAnimator.ofFloat(targetView.translationX, finalValue).apply {
            duration = 250L
            addUpdateListener { value -> targetView.translationX = value.animatedValue as Float }
            interpolator = FastOutLinearInInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs for both the fly-out and the return, passing through SwipedState to
                    // IdleState; onDismiss fires last, after the machine is idle.
                    stateMachine.moveTo(SwipedState) { onSwiped.invoke(targetView) }
                    stateMachine.moveTo(IdleState)
                    if (shouldDismiss) {
                        onDismiss.invoke(targetView)
                    }
                }
            })
        }
        animator.start()
    }

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        // Gives haptic feedback first, then runs the view's long-click handling.
        targetView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        targetView.performLongClick()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // The view's click listeners fire only through this call, because onTouch consumes every
        // event itself.
        targetView.performClick()
        return true
    }

    /**
     * Always returns true, so this view keeps the whole gesture and its default touch handling
     * never runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each gesture gets a fresh tracker.
                velocityTracker = VelocityTracker.obtain()
                downPoint.set(event.x, event.y)
                // Stops ancestors from intercepting, so they cannot take over the drag; this is
                // released again on ACTION_UP.
                v.parent?.requestDisallowInterceptTouchEvent(true)
                onTouch.invoke(event)
            }
            MotionEvent.ACTION_UP -> {
                val viewWidth = targetView.measuredWidth
                // For example, a width of 400 and a ratio of 0.5 give 200, so a translationX of
                // -250 is beyond it and one of 150 is not.
                val dismissDistance = viewWidth * dismissRatio
                val isBeyondDismissDistance = targetView.translationX < -dismissDistance ||
                    dismissDistance < targetView.translationX
                velocityTracker?.let { velocityTracker ->
                    velocityTracker.computeCurrentVelocity(1_000)
                    val xVelocity = velocityTracker.xVelocity
                    // Velocity is in pixels per second because of computeCurrentVelocity(1_000). A
                    // fling faster than 1000 px/s, or a drag past the dismiss distance, flies out
                    // only if the machine accepts SwipedState.
                    if ((abs(xVelocity) > 1_000 || isBeyondDismissDistance) && stateMachine.moveTo(SwipedState)) {
                        // The target is 1.5 widths in the direction of the current offset; with a
                        // width of 400 and a translationX of -30, it animates to -600.
                        animateTranslationTo(1.5f * viewWidth * signum(targetView.translationX), shouldDismiss = true)
                    } else {
                        // Otherwise the view animates back to zero and is not dismissed.
                        stateMachine.moveToOrStay(ResettingState) {
                            animateTranslationTo(0f, shouldDismiss = false)
                        }
                    }
                    velocityTracker.recycle()
                }
                // Dragged farther than the dismiss share of the width: the fly-out started above
                if (isBeyondDismissDistance) {
                    onRelease.invoke(event)
                }
                // Hands touch interception back to the ancestors once the gesture ends.
                v.parent?.requestDisallowInterceptTouchEvent(false)
                onRelease.invoke(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = event.x - downPoint.x
                val diffY = event.y - downPoint.y

                // Squared distance is compared with the squared threshold, so no square root is
                // needed. With a slop of 8 and a slopScale of 2 the threshold is 16, or 256
                // squared; a move of (10, 13) gives 269 and counts as a drag.
                if (diffX * diffX + diffY * diffY > (viewConfiguration.scaledTouchSlop * slopScale).let { it * it }) {
                    stateMachine.moveToOrStay(DraggingState) {
                        // The offset from the down point is added on every such move.
                        targetView.translationX += diffX
                    }

                    // Only moves past the slop reach the tracker, so the release velocity reflects
                    // dragging alone.
                    velocityTracker?.addMovement(event)
                }
            }
        }
        // The detector sees every event, including the ones handled above.
        gestureDetector.onTouchEvent(event)
        return true
    }

    companion object {

        fun newBuilder() = Builder()

        //region Nested

        class Builder {

            // Every callback defaults to a no-op, so only the callbacks that were set have any
            // effect.
            private var onSwiped: (View) -> Unit = { Unit }
            fun setOnSwiped(action: (View) -> Unit): Builder {
                onSwiped = action
                return this
            }

            private var onTouch: (MotionEvent) -> Unit = { Unit }
            fun setOnTouch(action: (MotionEvent) -> Unit): Builder {
                onTouch = action
                return this
            }

            private var onRelease: (MotionEvent) -> Unit = { Unit }
            fun setOnRelease(action: (MotionEvent) -> Unit): Builder {
                onRelease = action
                return this
            }

            private var onDismiss: (View) -> Unit = { Unit }
            fun setOnDismiss(action: (View) -> Unit): Builder {
                onDismiss = action
                return this
            }

            // A value of 1 uses the system touch slop unchanged, and larger values need a longer
            // move before dragging starts.
            private var slopScale = 1f
            fun setSlopScale(value: Float): Builder {
                slopScale = value
                return this
            }

            // With the default of 1, a drag alone must pass the full view width to count as a
            // dismissal.
            private var dismissRatio = 1f
            fun setDismissRatio(value: Float): Builder {
                dismissRatio = value
                return this
            }

            fun build(target: View): FloatingViewGesturesHelper {
                val helper = FloatingViewGesturesHelper(target, onSwiped, onTouch, onRelease, onDismiss, slopScale, dismissRatio)
                // Replaces any touch listener the view already had.
                target.setOnTouchListener(helper)
                return helper
            }
        }

        //endregion
    }
}
