package com.vk.core.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils

private const val DEFAULT_DURATION = 300L

/** Shows the view and raises its alpha from its current value to 1. */
fun View?.fadeIn(duration: Long = DEFAULT_DURATION, endAction: Runnable? = null) {
    val view = this ?: return
    // Cancelling skips the running animation's end action, so a fadeOut in progress will not hide
    // the view after this.
    view.animate().cancel()
    view.visibility = View.VISIBLE
    // The delay is reset because the view's animator keeps the last delay it was given.
    view.animate().alpha(1f).setDuration(duration).setStartDelay(0L)
        .withEndAction { endAction?.run() }
        .start()
}

/** Lowers the alpha to 0, then takes the view out of the layout. */
fun View?.fadeOut(duration: Long = DEFAULT_DURATION, endAction: Runnable? = null) {
    val view = this ?: return
    view.animate().cancel()
    view.animate().alpha(0f).setDuration(duration).setStartDelay(0L)
        .withEndAction {
            view.visibility = View.GONE
            endAction?.run()
        }
        .start()
}

fun View.animateFadeIn(duration: Long = DEFAULT_DURATION) = fadeIn(duration)

fun View.animateFadeOut(duration: Long = DEFAULT_DURATION) = fadeOut(duration)

/** Starts from transparent. */
fun View.animateShow(duration: Long = DEFAULT_DURATION) {
    // The view starts from transparent even if it was already showing.
    alpha = 0f
    fadeIn(duration)
}

fun View.animateHide(duration: Long = DEFAULT_DURATION) = fadeOut(duration)

/**
 * Fades in after the delay. The end action runs when the animation ends.
 */
fun View.animateIn(duration: Long = DEFAULT_DURATION, delay: Long = 0L, endAction: Runnable? = null) {
    animate().cancel()
    // Only a hidden view starts from 0; a visible one fades from its current alpha.
    if (visibility != View.VISIBLE) {
        alpha = 0f
        visibility = View.VISIBLE
    }
    animate().alpha(1f).setDuration(duration).setStartDelay(delay)
        .withEndAction { endAction?.run() }
        .start()
}

/**
 * Fades out after the delay and leaves the view invisible; the end action, if any, decides
 * whether it leaves the layout.
 */
fun View.animateOut(duration: Long = DEFAULT_DURATION, delay: Long = 0L, endAction: Runnable? = null) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).setStartDelay(delay)
        .withEndAction {
            // INVISIBLE keeps the view's space in the layout, unlike fadeOut's GONE.
            visibility = View.INVISIBLE
            endAction?.run()
        }
        .start()
}

/** A circular reveal (or hide) around (centerX, centerY) between the two radii. */
fun View.animateReveal(
    centerX: Int,
    centerY: Int,
    startRadius: Float,
    endRadius: Float,
    duration: Long = DEFAULT_DURATION,
    endAction: (() -> Unit)? = null
) {
    // A circular reveal cannot start on a detached view, so the end action runs at once instead.
    if (!isAttachedToWindow) {
        endAction?.invoke()
        return
    }
    val animator = ViewAnimationUtils.createCircularReveal(this, centerX, centerY, startRadius, endRadius)
    animator.duration = duration
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // This also runs when the animation is cancelled.
            endAction?.invoke()
        }
    })
    animator.start()
}
