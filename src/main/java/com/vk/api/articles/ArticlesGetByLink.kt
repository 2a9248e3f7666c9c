/*
 * Fetches articles for the given links with extended data and attaches to each article the user or
 * group that owns it. Profiles and groups are first indexed by uid in one SparseArray, and the
 * article list is parsed only afterwards, so each item can look up its owner.
 */
package com.vk.api.articles

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.articles.Article
import com.vk.dto.common.data.VKList
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class ArticlesGetByLink(links: String?) : ApiRequest<VKList<Article>>("articles.getByLink") {

    init {
        addParam("links", links)
        addParam("fields", "photo_50,photo_100,photo_200,photo_400,is_favorite")
        addIntParam("extended", 1)
    }

    override fun parse(json: JSONObject): VKList<Article> {
        val response = json.optJSONObject("response")
        val owners = SparseArray<Owner>()
        val profiles = response.optJSONArray("profiles")
        if (profiles != null) {
            for (i in 0 until profiles.length()) {
                val profile = profiles.optJSONObject(i) ?: continue
                val owner = Owner.fromUserJson(profile)
                // Groups are put into the same map after profiles, so a group with the same uid as
                // a profile replaces it.
                owners.put(owner.uid, owner)
            }
        }
        val groups = response.optJSONArray("groups")
        if (groups != null) {
            for (i in 0 until groups.length()) {
                val group = groups.optJSONObject(i) ?: continue
                val owner = Owner.fromGroupJson(group)
                owners.put(owner.uid, owner)
            }
        }
        return VKList(response) {
            val ownerId = it.optInt("owner_id")
            // An unknown id, or a missing owner_id that optInt reads as 0, gives a null owner to
            // Article.parse.
            val owner = owners.get(ownerId)
            Article.parse(it, owner)
        }
    }
}
