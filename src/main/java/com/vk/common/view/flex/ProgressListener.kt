/*
 * Forwards each ValueAnimator frame's Float progress to an optional callback; with a null callback
 * updates do nothing.
 */
package com.vk.common.view.flex

import android.animation.ValueAnimator

// <- дополнительный callback (не обязательный).
// получает progress анимации
internal class ProgressListener(
    private val callback: ((Float) -> Unit)?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        callback?.invoke(progress)
    }
}
