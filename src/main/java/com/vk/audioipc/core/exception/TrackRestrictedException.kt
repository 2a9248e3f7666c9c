/*
 * Carries a restricted MusicTrack, which may be null, and no message.
 */
package com.vk.audioipc.core.exception

import com.vk.dto.music.MusicTrack

class TrackRestrictedException(private var track: MusicTrack?): ServiceException() {

    fun getTrack(): MusicTrack? {
        return track
    }

    /**
     * Equality, hashCode and toString all depend only on the track. Two instances with null tracks
     * are equal, and a null track hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is TrackRestrictedException && this.track == other.track
    }

    override fun hashCode(): Int {
        return track?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TrackRestrictedException(track=$track)"
    }

    companion object {
        const val serialVersionUID = 1941194709095330139L
    }
}
