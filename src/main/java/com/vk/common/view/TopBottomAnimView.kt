/*
 * Moves the view back and forth without end between just below the screen and just above its top,
 * flipping it vertically at each turn. The animator is created only once the view has a height,
 * through a delayed post after the view is made visible. GONE or detaching from the window pauses
 * it, and VISIBLE starts it again.
 */
package com.vk.common.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.vk.core.util.Screen

class TopBottomAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var scrollAnimator: ObjectAnimator? = null

    // Created lazily, once the view is visible and has a height
    private fun createAnimator() {
        // With no measured height the animator is not created, and resumeAnimation is a no-op
        // until it is.
        if (height == 0) return // Not measured

        val screenH = Screen.height().toFloat()
        // Example: a screen height of 2000 and a view height of 100 move translationY from 2100 to
        // -100 over 2500 ms, then back again because of REVERSE.
        val from = +screenH + height
        val to = (-height).toFloat()

        scrollAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, from, to).apply {
            duration = 2500L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // scaleDirection starts at -1, so the first turn sets scaleY to -1 and the
                    // next sets it to 1, alternating at each turn.
                    scaleY = scaleDirection
                    scaleDirection = scaleDirection * -1
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

            })
        }
    }

    private var scaleDirection = -1f

    private fun pauseAnimation() {
        scrollAnimator?.run {
            if (isRunning) {
                pause()
            }
        }
    }

    private fun resumeAnimation() {
        scrollAnimator?.run {
            // Covers both a paused animator and one created but never started.
            if (isPaused || !isStarted) {
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAnimation()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // INVISIBLE neither pauses nor resumes the animation.
        if (visibility == View.GONE) {
            pauseAnimation()
        } else if (visibility == View.VISIBLE) {
            resumeAnimation()
            if (scrollAnimator == null) {
                // Delayed so that the view has been measured before the animator is created
                postDelayed({
                              if (scrollAnimator == null) createAnimator()
                              resumeAnimation()
                            }, 100)
            }
        }
    }
}
