/*
 * Loads a page of the subscribers feed from a start_from cursor, with extended owner data and a
 * fixed list of profile fields. Parse collects profiles and groups into one Owner map keyed by
 * uid. It then hands that map, along with sourceParam, to NewsEntryFactory for every item.
 */
package com.vk.api.newsfeed

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.VKList
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.NewsEntryFactory
import org.json.JSONObject

class NewsfeedGetSubscribersFeed(startFrom: String, count: Int, scrollTo: String, private val sourceParam: String) :
    ApiRequest<VKList<NewsEntry>>("newsfeed.getSubscribersFeed") {

    init {
        param("start_from", startFrom)
        paramInt("count", count)
        paramInt("extended", 1)
        param("fields", "photo_50,photo_100,photo_200,sex,verified,trending")
        param("scroll_to", scrollTo)
    }

    override fun parse(data: JSONObject): VKList<NewsEntry> {
        val response = data.optJSONObject("response")
        val profiles = response.optJSONArray("profiles")
        val groups = response.optJSONArray("groups")

        val owners = SparseArray<Owner>()
        if (profiles != null) {
            for (i in 0 until profiles.length()) {
                val it = profiles.getJSONObject(i)
                val owner = Owner.fromProfile(it)
                owners.put(owner.uid, owner)
            }
        }
        if (groups != null) {
            for (i in 0 until groups.length()) {
                val it = groups.getJSONObject(i)
                val group = Owner.fromGroup(it)
                owners.put(group.uid, group)
            }
        }

        return VKList(response) { item ->
            try {
                // The entry type comes from "type". The null default makes it fall back to
                // "post_type" when "type" is missing.
                NewsEntryFactory.from(item.optString("type", null) ?: item.optString("post_type"), item, owners, sourceParam)
            } catch (ex: Exception) {
                null
            }
        }
    }
}
