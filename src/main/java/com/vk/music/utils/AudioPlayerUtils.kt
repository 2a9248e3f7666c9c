package com.vk.music.utils

import com.vk.dto.music.MusicTrack

/** Helpers of the player service. */
object AudioPlayerUtils {

    /** The ids under which tracks cross between processes ("ownerId.id_accessKey"), in list order. */
    @JvmStatic
    fun toTrackIds(tracks: List<MusicTrack>): List<String> = tracks.map { it.trackId() }
}
