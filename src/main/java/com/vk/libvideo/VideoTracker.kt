package com.vk.libvideo

/**
 * The names under which a video's playback is reported: where the player shows (inline in a list
 * or full screen) and on which screen.
 */
object VideoTracker {
    enum class PlayerType { INLINE, FULLSCREEN }

    /**
     * A separate type from PlayerType, though it has the same values.
     */
    enum class Screen { INLINE, FULLSCREEN }
}
