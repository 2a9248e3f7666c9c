/*
 * Asks for one page of the user's liked feed entries of one filter, starting at a cursor, and
 * parses the reply into entries, the next cursor and an optional photos block. The ref is both
 * sent to the server and handed to each parsed entry.
 */
package app.core.api.feed

import com.vk.api.base.ApiRequest
import com.vk.dto.feedlikes.FeedLikesResponse
import com.vk.dto.newsfeed.PhotosLikeGetResponse
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.NewsEntryFactory
import com.vk.feedlikes.views.FeedLikesFilter
import org.json.JSONObject

/** A page of the posts the user liked (newsfeed.getLikes), of one kind (the filter), from a cursor. */
class FeedLikesGet(startFrom: String, filter: FeedLikesFilter, private val ref: String) : ApiRequest<FeedLikesResponse>("newsfeed.getLikes") {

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
            // Items that NewsEntryFactory turns into null are skipped, so the list can be shorter
            // than the server's items.
            NewsEntryFactory.fromJson(array!!.getJSONObject(i), null, ref)?.let { items.add(it) }
        }
        // An empty or missing next_from becomes null, which marks the last page.
        return FeedLikesResponse(items, r.optString("next_from").takeIf { it.isNotEmpty() },
            r.optJSONObject("photos")?.let { PhotosLikeGetResponse.fromJson(it) })
    }
}
