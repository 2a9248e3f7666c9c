package com.vk.music.player

/**
 * What the player is busy with; the ordinal is what crosses process boundaries.
 */
enum class PlayerMode {
    /**
     * Keep the order: AUDIO at 0 is also the fallback for unknown ordinals.
     */
    AUDIO,
    PODCAST,
    ADVERTISEMENT,
    LOADING;

    companion object {
        /** An unknown ordinal reads as AUDIO. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): PlayerMode = values().getOrElse(ordinal) { AUDIO }
    }
}
