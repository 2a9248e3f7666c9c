/*
 * Loads a Lottie composition once, from the local JSON file the info names, into one
 * LottieDrawable. Callers then play, stop, seek and draw that drawable onto a canvas. The size
 * comes from the info when positive and from the drawable otherwise. The play, draw and length
 * readings all check for a composition, so a sticker whose file failed reports zero length, frames
 * and rate and draws nothing. release stops the drawable and clears its composition.
 */
package com.vk.stories.clickable.stickers.lottie

import android.graphics.Canvas
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.vk.dto.stickers.AnimatedStickerInfo
import java.io.FileInputStream

/**
 * An animated pack sticker: the Lottie file that the sticker's info names (its local path), drawn
 * at the info's size. A file that can't be read draws nothing. The timestamp (a story's video
 * position, in ms) picks the frame while the animation is stopped.
 */
class AnimatedStickerAnimation private constructor(info: AnimatedStickerInfo) {
    private val drawable = LottieDrawable()

    val width: Float
    val height: Float

    init {
        // A null path, or any failure to open or parse the file, leaves the composition null. use
        // closes the stream either way.
        val composition = info.localPath?.let { path ->
            runCatching { FileInputStream(path).use { LottieCompositionFactory.fromJsonInputStreamSync(it, path).value } }.getOrNull()
        }
        if (composition != null) {
            drawable.setComposition(composition)
            // Once a composition is set, it loops without end while playing.
            drawable.repeatCount = LottieDrawable.INFINITE
        }
        // Example: an info width of 0 with a composition 512 px wide gives 512f; an info width of
        // 300 gives 300f whatever the file says.
        width = (if (info.width > 0) info.width else drawable.intrinsicWidth).toFloat()
        height = (if (info.height > 0) info.height else drawable.intrinsicHeight).toFloat()
        // The bounds are set once from the final size, so every draw uses that box starting at the
        // canvas origin.
        drawable.setBounds(0, 0, width.toInt(), height.toInt())
    }

    /** Length in milliseconds. */
    fun getDuration(): Long = drawable.composition?.duration?.toLong() ?: 0L

    fun getFrameRate(): Float = drawable.composition?.frameRate ?: 0f

    fun getFrameCount(): Int = drawable.composition?.durationFrames?.toInt() ?: 0

    fun play() {
        if (drawable.composition != null) drawable.playAnimation()
    }

    fun stop() = drawable.pauseAnimation()

    /**
     * Moves back to frame 0 first; without a composition, play does nothing after that.
     */
    fun restart() {
        drawable.frame = 0
        play()
    }

    fun setTimestamp(timestampMs: Int) {
        val duration = getDuration()
        // The drawable is positioned only while stopped and with a positive duration, so a playing
        // animation is never pulled to the video's clock. Example: a duration of 2000 and a
        // timestamp of 4500 give 500 / 2000 = 0.25.
        if (timestampMs >= 0 && duration > 0 && !drawable.isAnimating) {
            drawable.progress = (timestampMs % duration) / duration.toFloat()
        }
    }

    fun release() {
        drawable.stop()
        drawable.clearComposition()
    }

    fun draw(canvas: Canvas) {
        if (drawable.composition != null) drawable.draw(canvas)
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun create(info: AnimatedStickerInfo, stickerId: Int): AnimatedStickerAnimation = AnimatedStickerAnimation(info)
    }
}
