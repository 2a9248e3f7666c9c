package com.vk.music.player

/**
 * Repeat setting of the track list; the ordinal is what crosses process boundaries.
 */
enum class LoopMode {
    /**
     * Keep the order: the ordinals sent across processes depend on it.
     */
    NONE,
    TRACK,
    LIST;

    companion object {
        /** An unknown ordinal reads as NONE. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): LoopMode = values().getOrElse(ordinal) { NONE }
    }
}
