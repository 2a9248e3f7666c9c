/*
 * Pages through an artist's tracks: artist id, type, count and offset are sent as params, and the
 * inherited list parsing builds items with MusicTrack.PARSER.
 */
package com.vk.api.audio

import com.vk.api.base.ListAPIRequest
import com.vk.dto.music.MusicTrack

internal class AudioGetAudiosByArtist(
    private val artistId: String?,
    private val offset: Int,
    private val count: Int,
    private val type: String?
) : ListAPIRequest<MusicTrack>("audio.getAudiosByArtist", MusicTrack.PARSER) {

    init {
        addParam("artist_id", artistId)
        addParam("type", type)
        addIntParam("count", count)
        addIntParam("offset", offset)
    }

}
