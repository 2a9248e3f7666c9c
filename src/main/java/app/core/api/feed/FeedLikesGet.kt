package app.core.api.feed

import com.vk.api.base.ApiRequest
import com.vk.dto.feedlikes.FeedLikesResponse
import com.vk.dto.newsfeed.PhotosLikeGetResponse
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.feedlikes.views.FeedLikesFilter
import org.json.JSONObject

/** A page of the posts the user liked (newsfeed.getLikes), of one kind (the filter), from a cursor. */
class FeedLikesGet(startFrom: String, filter: FeedLikesFilter, ref: String) : ApiRequest<FeedLikesResponse>("newsfeed.getLikes") {

    init {
        putString("start_from", startFrom)
        putString("filters", filter.key)
        putString("ref", ref)
    }

    override fun parse(response: JSONObject): FeedLikesResponse {
        val r = response.getJSONObject("response")
        val array = r.optJSONArray("items")
        val items = ArrayList<NewsEntry>()
        for (i in 0 until (array?.length() ?: 0)) {
            val o = array!!.getJSONObject(i)
            items.add(Post(o.optInt("owner_id"), o.optInt("id"), o.optString("text")))
        }
        return FeedLikesResponse(items, r.optString("next_from").takeIf { it.isNotEmpty() },
            r.optJSONObject("photos")?.let { PhotosLikeGetResponse.fromJson(it) })
    }
}
