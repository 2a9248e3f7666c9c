/*
 * Requests one page of a custom news feed by its id and turns the response items into posts,
 * returned with the feed id and the cursor for the next page.
 */
package com.vtosters.lite.api.newsfeed

import com.vk.api.base.ApiRequest
import com.vk.discover.NewsEntriesContainer
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONObject

/** A page of a custom news feed (a full-feed discover category), as posts. */
class NewsfeedCustomGet(startFrom: String, private val feedId: String, count: Int, photosCount: Int, ref: String) :
    ApiRequest<NewsEntriesContainer>("newsfeed.getCustom") {

    init {
        putString("start_from", startFrom)
        putString("feed_id", feedId)
        // A count or photos value of 0 or less is left out of the request.
        if (count > 0) putInt("count", count)
        if (photosCount > 0) putInt("photos", photosCount)
        putString("ref", ref)
    }

    override fun parse(response: JSONObject): NewsEntriesContainer {
        val r = response.getJSONObject("response")
        val array = r.optJSONArray("items")
        val items = ArrayList<NewsEntry>()
        // A missing items array reads as an empty page; items for which Post.parse returns null
        // are skipped.
        for (i in 0 until (array?.length() ?: 0)) {
            val o = array!!.getJSONObject(i)
            Post.parse(o, null, null)?.let { items.add(it) }
        }
        // optString gives an empty string for an absent next_from, and that becomes a null cursor.
        return NewsEntriesContainer(items, NewsEntriesContainer.Info(feedId, r.optString("next_from").takeIf { it.isNotEmpty() }))
    }
}
