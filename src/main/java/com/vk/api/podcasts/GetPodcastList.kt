package com.vk.api.podcasts

import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/** Up to [count] episodes of a podcast, starting from [episodeId], as tracks to play in order. */
class GetPodcastList(ownerId: Int, episodeId: Int, count: Int) : ApiRequest<ArrayList<MusicTrack>>("podcasts.getEpisodes") {

    init {
        param("owner_id", ownerId)
        param("start_episode_id", episodeId)
        param("count", count)
    }

    override fun parseResponse(json: JSONObject): ArrayList<MusicTrack> {
        val items = json.getJSONObject("response").optJSONArray("items") ?: return ArrayList()
        // Entries that are not objects are skipped. A missing items array gives an empty list, but
        // a missing response object throws.
        return (0 until items.length()).mapNotNullTo(ArrayList()) { items.optJSONObject(it)?.let { o -> MusicTrack(o) } }
    }
}
