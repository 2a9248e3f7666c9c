/*
 * Sets a view's selected state and, on request, plays a scale animation on a second view: a pop
 * with overshoot when selecting, and a shrink-and-return bounce when deselecting. Both scale axes
 * run in parallel, each as a sequential chain. A weakly keyed set records views that are
 * mid-animation. A repeat request for a busy view therefore only updates selection, and the
 * listener clears the entry on end or cancel.
 */
package com.vk.core.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import java.util.Collections
import java.util.WeakHashMap

object LikeAnimator {
    /**
     * Keys are held weakly, so views in this registry can still be garbage-collected and then drop
     * out of it.
     */
    private val animatingViews = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    @JvmOverloads
    fun animateLike(
        selectedView: View,
        animatingView: View,
        isSelected: Boolean,
        animate: Boolean,
        maxAnimScale: Float = 1.45f
    ) {
        selectedView.isSelected = isSelected
        // Selection was already applied above, so a busy view still changes state; it just skips
        // the new animation.
        if (animate && !animatingViews.contains(animatingView)) {
            val animators = AnimatorSet()
            if (isSelected) {
                animators.playTogether(
                    createPopAnimator(animatingView, View.SCALE_X, maxAnimScale),
                    createPopAnimator(animatingView, View.SCALE_Y, maxAnimScale)
                )
            } else {
                animators.playTogether(
                    createBounceAnimator(animatingView, View.SCALE_X),
                    createBounceAnimator(animatingView, View.SCALE_Y)
                )
            }
            animators.addListener(RemoveOnEndListener(animatingView))
            animators.start()

            animatingViews.add(animatingView)
        }
    }

    private class RemoveOnEndListener(private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            animatingViews.remove(view)
        }

        override fun onAnimationCancel(animation: Animator) {
            animatingViews.remove(view)
        }
    }

    private fun createBounceAnimator(view: View, property: Property<View, Float>): AnimatorSet {
        val animatorSet = AnimatorSet()
        // The zero-duration first step snaps the scale to 1.0 before moving. The bounce then dips
        // to 0.8 over 170 ms and returns over 170 ms, 340 ms in all.
        animatorSet.playSequentially(
            ObjectAnimator.ofFloat(view, property, 1.0f).setDuration(0),
            ObjectAnimator.ofFloat(view, property, 0.8f).setDuration(170),
            ObjectAnimator.ofFloat(view, property, 1.0f).setDuration(170)
        )
        return animatorSet
    }


    private fun createPopAnimator(
        view: View,
        property: Property<View, Float>,
        maxAnimScale: Float
    ): AnimatorSet {
        val animatorSet = AnimatorSet()
        // The pop rises to maxAnimScale (1.45 by default) in 75 ms, undershoots to 0.91,
        // overshoots to 1.03 and settles at 1.0, taking 480 ms in all after the instant reset.
        animatorSet.playSequentially(
            ObjectAnimator.ofFloat(view, property, 1.0f).setDuration(0),
            ObjectAnimator.ofFloat(view, property, maxAnimScale).setDuration(75),
            ObjectAnimator.ofFloat(view, property, 0.91f).setDuration(140),
            ObjectAnimator.ofFloat(view, property, 1.03f).setDuration(165),
            ObjectAnimator.ofFloat(view, property, 1.0f).setDuration(100)
        )
        return animatorSet
    }
}
