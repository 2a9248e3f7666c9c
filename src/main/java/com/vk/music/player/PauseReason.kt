package com.vk.music.player

/**
 * Why the player was paused from outside; the ordinal is what crosses process boundaries.
 */
enum class PauseReason {
    /**
     * Keep the order: the ordinals sent across processes depend on it.
     */
    USER,
    AUDIO_FOCUS,
    BACKGROUND_LIMIT;

    companion object {
        /** An unknown ordinal reads as null. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): PauseReason? = values().getOrNull(ordinal)
    }
}
