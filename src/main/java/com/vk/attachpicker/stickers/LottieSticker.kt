/*
 * Wraps a Lottie animation as an animated sticker whose original size comes from the animation,
 * with alpha changes forwarded to it and start and stop driving its playback. Each draw is timed
 * and reported, together with the current frame, to an AnimatedStickerTracker created per sticker
 * instance.
 */
package com.vk.attachpicker.stickers

import android.graphics.Canvas

import com.airbnb.lottie.LottieComposition
import com.vk.attachpicker.AnimatedStickerTracker
import com.vk.stories.clickable.stickers.lottie.LottieAnimation

open class LottieSticker : AnimateSticker {
    val label: String
    private val animation: LottieAnimation
    private val storyContentId: Int
    private val tracker: AnimatedStickerTracker

    constructor(composition: LottieComposition, label: String, storyContentId: Int) : super() {
        this.storyContentId = storyContentId
        this.label = label
        animation = LottieAnimation.create(composition, 0.5f)
        tracker = AnimatedStickerTracker(storyContentId, animation.duration(), animation.frameRate())
    }

    // the copy shares the animation of the original sticker
    constructor(copy: LottieSticker) : super() {
        storyContentId = copy.storyContentId
        label = copy.label
        animation = copy.animation
        // A fresh tracker is built, so the copy's draw timings are reported separately from the
        // original's.
        tracker = AnimatedStickerTracker(storyContentId, animation.duration(), animation.frameRate())
    }

    override val originalWidth
        get() = animation.width
    override val originalHeight
        get() = animation.height

    override fun copyInto(sticker: ISticker?): ISticker {
        // The destination must be a LottieSticker or null, otherwise the cast throws; null
        // produces a new sticker that shares this one's animation.
        val sticker1 = sticker as LottieSticker?
        val copy = if(sticker1 != null)  {
            sticker1
        }
        else
        {
            LottieSticker(this)
        }
        // The inherited copyInto then transfers the common state into the chosen instance.
        super.copyInto(copy)
        return copy
    }

    override var stickerAlpha: Int
        get() = super.stickerAlpha
        set(value) {
            super.stickerAlpha = value
            // Forwarded so the drawn animation matches the stored alpha.
            animation.setAlpha(value)
        }

    override fun getFrameCount(): Int {
        return animation.frameCount()
    }

    override fun start()
    {
        animation.start()
    }

    override fun stop()
    {
        animation.stop()
    }

    override fun draw(canvas: Canvas) {
        val start = System.nanoTime()
        animation.draw(canvas)
        val finish = System.nanoTime()
        // Elapsed nanoseconds are divided by 1000 to give microseconds, so 2,500,000 ns is
        // reported as 2500.
        tracker.trackDraw((finish - start) / 1000, animation.currentFrame())
    }
}
