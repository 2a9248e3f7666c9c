/*
 * Holds the start and end values and the timing for a tip's show animation, and reverse derives
 * the matching hide animation from them.
 */
package com.vk.core.tips

import android.view.View
import android.view.animation.Interpolator

internal data class AnimationProperties(
	val scaleFrom: Float,
	val scaleTo: Float,
	val bgAlphaFrom: Int,
	val bgAlphaTo: Int,
	val bubbleAlphaFrom: Float,
	val bubbleAlphaTo: Float,
	val bubbleAlphaStartDelay: Long,
	val bubbleStartVisibility: Int,
	val bubbleAlphaAnimationDuration: Long,
	val animationDuration: Long,
	val interpolator: Interpolator?
) {
	/**
	 * The delay is mirrored in time. With duration 300, fade 100 and delay 50, the fade runs from
	 * 50 to 150 going forward and from 150 to 250 when reversed.
	 */
	fun reverse() = copy(
		scaleFrom = scaleTo,
		scaleTo = scaleFrom,
		bgAlphaFrom = bgAlphaTo,
		bgAlphaTo = bgAlphaFrom,
		bubbleAlphaFrom = bubbleAlphaTo,
		bubbleAlphaTo = bubbleAlphaFrom,
		bubbleAlphaStartDelay = animationDuration - bubbleAlphaAnimationDuration - bubbleAlphaStartDelay,
		bubbleStartVisibility = if (bubbleStartVisibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
	)
}
