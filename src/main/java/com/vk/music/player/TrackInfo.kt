package com.vk.music.player

import com.vk.dto.music.MusicTrack

/** The track that a player event concerns, or none. */
class TrackInfo(private val track: MusicTrack?) {
    /**
     * Null when the event concerns no track.
     */
    fun track(): MusicTrack? = track
}
