package com.vk.audioipc.core

import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerMode

/**
 * The tracks that the player service knows, by their secure mid ("ownerId_id..."); what it does
 * not know yet it fetches. Blocking members run on a worker thread.
 */
interface MusicTracksCache {

    /** The track for [trackPrefix]; throws when it can be found neither here nor on the server. */
    fun getTrack(trackPrefix: String, mode: PlayerMode): MusicTrack

    /**
     * Makes [track] known, so a later lookup by its secure mid needs no fetch.
     */
    fun addTrack(track: MusicTrack)

    /**
     * The same as addTrack for each track of [toAdd].
     */
    fun addTracks(toAdd: List<MusicTrack>)

    /**
     * Fills [result] with the tracks of [trackPrefixes], in their order, fetching the unknown
     * ones; [silent] fetches them again even when known.
     */
    fun loadTracks(result: MutableList<MusicTrack>, trackPrefixes: List<String>, mode: PlayerMode, silent: Boolean)
}
