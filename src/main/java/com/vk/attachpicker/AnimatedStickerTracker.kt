package com.vk.attachpicker

import com.vk.log.L

/**
 * Watches how long an animated sticker takes to draw: frames slower than the sticker's own frame
 * time are counted, and the count is logged once a whole loop has been drawn.
 */
class AnimatedStickerTracker(private val stickerId: Int, private val durationMs: Long, private val frameRate: Float) {
    /**
     * At 25 frames per second the budget is 40000 us. A frame rate of 0 or less makes no frame
     * count as slow.
     */
    private val frameBudgetUs = if (frameRate > 0f) (1_000_000 / frameRate).toLong() else Long.MAX_VALUE
    private var frames = 0
    private var slowFrames = 0
    private var lastFrame = -1

    fun trackDraw(drawTimeUs: Long, frame: Int) {
        // A frame index lower than the last means a new loop began: the finished loop is reported,
        // then counting restarts.
        if (frame < lastFrame) {
            if (slowFrames > 0) L.w("sticker $stickerId: $slowFrames of $frames frames over ${frameBudgetUs}us in a ${durationMs}ms loop")
            frames = 0
            slowFrames = 0
        }
        lastFrame = frame
        frames++
        if (drawTimeUs > frameBudgetUs) slowFrames++
    }
}
