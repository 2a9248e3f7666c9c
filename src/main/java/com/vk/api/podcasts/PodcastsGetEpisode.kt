package com.vk.api.podcasts

import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/** One episode of a podcast, as a track to play. */
class PodcastsGetEpisode(ownerId: Int, episodeId: Int) : ApiRequest<MusicTrack>("podcasts.getEpisode") {

    init {
        param("owner_id", ownerId)
        param("episode_id", episodeId)
    }

    /**
     * getJSONObject throws when the answer has no response object.
     */
    override fun parseResponse(json: JSONObject): MusicTrack = MusicTrack(json.getJSONObject("response"))
}
