/*
 * Runs one callback once every animation in a group has finished. The same listener is attached to
 * each non-null animation, and on each end event it checks whether any of them is still running.
 */
package com.vk.core.util

import androidx.dynamicanimation.animation.DynamicAnimation

/**
 * Utility класс который позволяет подписаться на окончание всех переданных DynamicAnimation'ов.
 * На вход 1 callback с DynamicAnimation'ом, который был последним.
 */
class AnimRunningCheckEndListener(
    private val callback: (DynamicAnimation<*>, Boolean, Float, Float) -> Unit,
    vararg animations: DynamicAnimation<*>?
) : DynamicAnimation.OnAnimationEndListener {

    private var animations: Array<out DynamicAnimation<*>?>

    init {
        this.animations = animations
    }

    override fun onAnimationEnd(
        animation: DynamicAnimation<*>,
        canceled: Boolean,
        value: Float,
        velocity: Float
    ) {
        val notNullAnims = animations.filterNotNull()
        // Null entries are skipped. With two animations, the first end finds the other still
        // running and does nothing; the second end invokes the callback with that animation's
        // arguments.
        val run = notNullAnims.firstOrNull { it.isRunning }
        if (run == null) {
            callback.invoke(animation, canceled, value, velocity)
        }
    }

    companion object ListenerFactory {
        fun attachListener(
            callback: (DynamicAnimation<*>, Boolean, Float, Float) -> Unit,
            vararg animations: DynamicAnimation<*>?
        ): DynamicAnimation.OnAnimationEndListener {
            val listener = AnimRunningCheckEndListener(callback, *animations)
            animations.forEach { it?.addEndListener(listener) }
            return listener
        }
    }
}
