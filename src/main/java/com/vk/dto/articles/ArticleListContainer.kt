/*
 * Parses a response into its articles and their author. Profiles and groups are first indexed by
 * uid in one map. Each article item is then parsed with the owner whose uid matches its owner_id,
 * and the author is parsed separately from the same object.
 */
package com.vk.dto.articles

import android.util.SparseArray
import com.vk.dto.common.data.VKList
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

data class ArticleListContainer(
    val articles: VKList<Article>,
    val articleAuthor: ArticleAuthor
) {

    companion object {
        fun parse(obj: JSONObject) : ArticleListContainer {
            // A group with the same uid as an earlier profile replaces it, since put overwrites.
            val ownersMap = SparseArray<Owner>()

            val profiles = obj.optJSONArray("profiles")
            if (profiles != null) {
                val P = profiles.length()
                for (i in 0 until P) {
                    val profileJo = profiles.optJSONObject(i)
                    if (profileJo != null) {
                        val owner = Owner.parseProfile(profileJo)
                        ownersMap.put(owner.uid, owner)
                    }
                }
            }

            val groups = obj.optJSONArray("groups")
            if (groups != null) {
                val G = groups.length()
                for (i in 0 until G) {
                    val groupJo = groups.optJSONObject(i)
                    if (groupJo != null) {
                        val owner = Owner.parseGroup(groupJo)
                        ownersMap.put(owner.uid, owner)
                    }
                }
            }

            return ArticleListContainer(
                articles = VKList(obj) {
                    // get returns null when no profile or group has that uid, so Article.parse
                    // then receives a null owner. A missing owner_id reads as 0.
                    Article.parse(it, ownersMap.get(it.optInt("owner_id")))
                },
                articleAuthor = ArticleAuthor.parse(obj)
            )
        }
    }
}
