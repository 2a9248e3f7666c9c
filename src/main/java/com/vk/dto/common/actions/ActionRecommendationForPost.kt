/*
 * Holds the ids and optional texts of a recommended post as an Action. serializeTo writes feedId,
 * postOwnerId, postId, referer, newsCustomTitle and newsCustomTooltip in that order.
 * createFromSerializer reads the same six values in the same order, so adding or moving a field
 * means changing both methods together. parse fills the same fields from snake_case JSON keys.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

class ActionRecommendationForPost(
        val feedId: String,
        val postOwnerId: Int,
        val postId: Int,
        val referer: String?,
        val newsCustomTitle: String?,
        val newsCustomTooltip: String?) : Action() {

    override fun serializeTo(s: Serializer) {
        s.writeString(feedId)
        s.writeInt(postOwnerId)
        s.writeInt(postId)
        s.writeString(referer)
        s.writeString(newsCustomTitle)
        s.writeString(newsCustomTooltip)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionRecommendationForPost> {

            override fun newArray(size: Int): Array<ActionRecommendationForPost?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): ActionRecommendationForPost {
                // feedId is asserted non-null because it is the only non-nullable parameter. The
                // three trailing strings may come back null.
                return ActionRecommendationForPost(
                        s.readString()!!,
                        s.readInt(),
                        s.readInt(),
                        s.readString(),
                        s.readString(),
                        s.readString()
                )
            }
        }

        fun parse(jo: JSONObject): ActionRecommendationForPost? {
            val feedId = jo.optString("feed_id") ?: return null
            return ActionRecommendationForPost(
                    feedId,
                    jo.optInt("post_owner_id"),
                    jo.optInt("post_id"),
                    jo.optString("referer"),
                    jo.optString("news_custom_title"),
                    jo.optString("news_custom_tooltip")
            )
        }
    }
}
