/*
 * Turns a feed item's JSON into a NewsEntry subclass chosen by its type string, returning null for
 * unknown types or failed parses. fromJson reads the type from the object itself and delegates to
 * from, which dispatches to each entry's parser, passing owners and ref where that parser takes
 * them. Every non-null result then gets keepOffline from keep_offline, defaulting to true.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray

import com.vk.dto.common.Good
import com.vk.dto.discover.carousel.Carousel
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.widget.Widget
import com.vtosters.lite.attachments.MarketAttachment

import org.json.JSONObject

object NewsEntryFactory {

    /**
     * The topic and market branches add post_type to the caller's JSON object before parsing it as
     * a post.
     */
    @JvmStatic
    fun from(type: String, json: JSONObject, owners: SparseArray<Owner>? = null, ref: String? = null): NewsEntry? = when (type) {
        "post" -> Post.Companion.parse(json, owners, ref)
        "topic" -> Post.Companion.parse(json.apply { put("post_type", type) }, owners, ref)
        "market" -> Post.Companion.parse(json.apply { put("post_type", type) }, owners, ref)?.also {
            // A market item is parsed as a post, then a Good built from the same JSON is attached,
            // and its like, comment and repost counts and liked state replace the post's.
            val good = Good(json, owners)
            it.attachments.add(MarketAttachment(good))
            it.likes = good.likesCount
            it.setCommentsCount(good.commentsCount)
            it.repostsCount = good.repostsCount
            it.isLiked = good.isLiked
        }
        "photo_tag" -> PhotoTags.fromJson(json, owners)
        "wall_photo", "photo" -> Photos.fromJson(json, owners)
        "video" -> Videos.fromJson(json, owners)
        "user_rec", "authors_rec" -> ProfilesRecommendations.Companion.parse(json)
        "games_carousel" -> Carousel.Companion.parse(json, 26)
        "carousel" -> Carousel.Companion.parse(json, 23)
        "stories" -> Stories.parse(json, owners)
        "ads" -> (when (getAdType(json)) {
            "post" -> PromoPost.parse(json, owners, ref)?.also { it.trackLoadStatistics() }
            "site_slider", "app", "site", "app_slider", "app_video" -> ShitAttachment.Companion.parse(json)?.also { it.onParsed() }
            "html5_ad" -> Html5Entry.fromJson(json)?.also { it.sendLoadStatistics() }
            else -> null
        })
        "promo_button" -> PromoButton.Companion.parse(json)
        "app_widget" -> Widget.Companion.parse(json.getJSONObject("app_widget"))
        "digest" -> Digest.fromJson(json, owners, ref)
        "feedback_poll" -> FeedbackPoll.parse(json, owners ?: SparseArray())
        "grouped_news" -> LatestNews.fromJson(json)
        "holiday_friends" -> ActionableProfilesRecommendations.Companion.parse(json)
        "animated_block" -> AnimatedBlockEntry.fromJson(json)
        else -> null
    }?.also { entry -> entry.keepOffline = json.optBoolean("keep_offline", true) }

    @JvmStatic
    fun fromJson(json: JSONObject, owners: SparseArray<Owner>? = null, ref: String? = null): NewsEntry? = from(json.optString("type"), json, owners, ref)

    private fun getAdType(json: JSONObject): String? {
        // Only the first element of ads decides the type; getJSONArray and getJSONObject throw
        // JSONException when the array is absent or empty.
        val ads = json.getJSONArray("ads")
        return ads.getJSONObject(0).optString("type")
    }
}
