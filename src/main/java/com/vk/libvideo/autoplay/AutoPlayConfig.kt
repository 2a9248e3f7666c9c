package com.vk.libvideo.autoplay

import com.vk.libvideo.VideoTracker

/**
 * How a list item's video plays by itself: whether it starts again when it ends, whether it
 * starts with sound, and where it reports its playback.
 */
data class AutoPlayConfig(
    val loop: Boolean,
    val withSound: Boolean,
    val playerType: VideoTracker.PlayerType = VideoTracker.PlayerType.INLINE,
    val screen: () -> VideoTracker.Screen = { VideoTracker.Screen.INLINE }
) {
    companion object {
        /**
         * Plays once, muted and inline.
         */
        @JvmField
        val DEFAULT = AutoPlayConfig(false, false)
    }
}
