/*
 * Wraps a LottieDrawable that loops without end at a fixed scale; start and stop play and pause
 * it, and draw paints the current frame within bounds of the scaled size.
 */
package com.vk.stories.clickable.stickers.lottie

import android.graphics.Canvas
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable

/**
 * A Lottie animation drawn at a scale, looping while it plays; its size is the scaled size of the
 * composition.
 */
class LottieAnimation private constructor(composition: LottieComposition, scale: Float) {
    /**
     * Scale is set before the bounds read the intrinsic sizes, which Lottie returns already
     * scaled.
     */
    private val drawable = LottieDrawable().apply {
        setComposition(composition)
        this.scale = scale
        repeatCount = LottieDrawable.INFINITE
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    /**
     * Scaled size: a 200-pixel-wide composition at scale 1.5 gives 300.
     */
    val width: Float = drawable.intrinsicWidth.toFloat()
    val height: Float = drawable.intrinsicHeight.toFloat()

    /** Length in milliseconds. */
    fun duration(): Long = drawable.composition.duration.toLong()

    fun frameRate(): Float = drawable.composition.frameRate

    fun frameCount(): Int = drawable.composition.durationFrames.toInt()

    fun currentFrame(): Int = drawable.frame

    fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    fun start() = drawable.playAnimation()

    /**
     * Pauses, so currentFrame keeps where it stopped.
     */
    fun stop() = drawable.pauseAnimation()

    fun draw(canvas: Canvas) = drawable.draw(canvas)

    companion object {
        fun create(composition: LottieComposition, scale: Float): LottieAnimation = LottieAnimation(composition, scale)
    }
}
