package com.vk.music.player

/**
 * State of the music player; the ordinal is what crosses process and parcel boundaries.
 */
enum class PlayState {
    /**
     * The order fixes the ordinals that cross boundaries. PAUSED is neither isPlaying nor
     * isStopped.
     */
    STOPPED,
    PLAYING,
    PAUSED;

    val isPlaying: Boolean
        get() = this == PLAYING

    val isStopped: Boolean
        get() = this == STOPPED

    companion object {
        /**
         * An unknown ordinal reads as STOPPED.
         */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): PlayState = values().getOrElse(ordinal) { STOPPED }
    }
}
