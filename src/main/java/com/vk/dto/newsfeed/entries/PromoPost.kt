/*
 * Wraps a regular feed post together with ad metadata and tracking URLs, exposing ownership, likes
 * and attachments through the wrapped post. The companion's parse builds it from the feed JSON,
 * reading only the first element of "ads", and fills the statistics list after construction.
 * serializeTo and CREATOR must read and write the same fields in the same order. Equality and hash
 * code depend only on the wrapped post.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.core.util.TimeUtils
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.profile.HeaderCatchUpLink
import com.vk.statistic.Statistic
import com.vk.statistic.StatisticUrl
import com.vtosters.lite.data.Analytics
import org.json.JSONObject

/**
 * Рекламный пост.
 *
 * Отображается как обычная запись [post] и дополнительно хранит рекламную статистику.
 *
 * @see NewsEntry
 * @see Post
 */
data class PromoPost(
        val adsId1: Int,
        val adsId2: Int,
        val title: String,
        val data: String,
        val timeToLive: Int,
        val post: Post,
        val ageRestriction: String,
        val disclaimer: String,
        val debug: String,
        val headerCatchUpLink: HeaderCatchUpLink?,
        var dataImpression: StatisticUrl? = null,
        val statistics: Statistic.StatisticList = Statistic.StatisticList()
) : NewsEntry(), Statistic, Ownable by post, Likable by post, WithAttachments by post {

    override val layoutType: Int get() = 12
    /**
     * Both ids come from the wrapped post, so a promo entry and its post share one identity in
     * lists keyed by id.
     */
    override val fullId: String get() = post.fullId
    override val id: String get() = post.id
    val defaultPriority: Int get() = 0

    /**
     * Sends every collected URL of type "load" to Analytics; nothing is sent if parsing found no
     * such URLs.
     */
    fun trackLoadStatistics() {
        for (url in getStatisticByType("load")) {
            Analytics.trackStatistic(url.url)
        }
    }

    // используется реализация Likable по умолчанию, а не делегирование в post
    override fun copyFrom(likable: Likable) {
        super<Likable>.copyFrom(likable)
    }

    override fun getStatisticByType(type: String): List<StatisticUrl> {
        return statistics.getStatisticByType(type)
    }

    override fun addStatistic(stat: StatisticUrl) {
        statistics.addStatistic(stat)
    }

    override fun getStatisticCount(type: String): Int {
        return statistics.getStatisticCount(type)
    }

    /**
     * The order of fields here is the exact order CREATOR reads them back. The header link and
     * impression URL may be null, and the statistics list goes last because the reader restores it
     * after the object is built.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(adsId1)
        serializer.writeInt(adsId2)
        serializer.writeString(title)
        serializer.writeString(data)
        serializer.writeInt(timeToLive)
        serializer.writeStreamParcelable(post)
        serializer.writeString(ageRestriction)
        serializer.writeString(disclaimer)
        serializer.writeString(debug)
        serializer.writeStreamParcelable(headerCatchUpLink)
        serializer.writeStreamParcelable(dataImpression)
        statistics.writeStatistics(serializer)
    }

    /**
     * Only the wrapped post is compared, so two promo entries with different ad ids but the same
     * post are equal; hashCode matches this by hashing the post alone.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is PromoPost -> this.post == other.post
            else -> false
        }
    }

    override fun hashCode(): Int {
        return post.hashCode()
    }

    companion object PromoPostParser {
        @JvmField
        val CREATOR: Serializer.Creator<PromoPost> = object : Serializer.Creator<PromoPost> {
            override fun createFromSerializer(serializer: Serializer): PromoPost {
                val adsId1 = serializer.readInt()
                val adsId2 = serializer.readInt()
                // The non-null assertions throw if the stream holds no string here; serializeTo
                // always writes these fields from non-null properties.
                val title = serializer.readString()!!
                val data = serializer.readString()!!
                val timeToLive = serializer.readInt()
                val post = serializer.readStreamParcelable<Post>(Post::class.java.classLoader)!!
                val ageRestriction = serializer.readString()!!
                val disclaimer = serializer.readString()!!
                val debug = serializer.readString()!!
                // The header link and impression URL are read inline as constructor arguments,
                // which keeps them in the same position as in serializeTo.
                val promoPost = PromoPost(
                        adsId1,
                        adsId2,
                        title,
                        data,
                        timeToLive,
                        post,
                        ageRestriction,
                        disclaimer,
                        debug,
                        serializer.readStreamParcelable<HeaderCatchUpLink>(HeaderCatchUpLink::class.java.classLoader),
                        serializer.readStreamParcelable<StatisticUrl>(StatisticUrl::class.java.classLoader)
                )
                // Statistics are read into the default list created by the constructor; this must
                // stay the last read to match the write order.
                promoPost.statistics.readStatistics(serializer)
                return promoPost
            }

            override fun newArray(size: Int): Array<PromoPost?> = arrayOfNulls(size)
        }

        /**
         * Returns null when "ads" is empty or the nested post fails to parse; getJSONArray throws
         * if "ads" is missing entirely.
         */
        fun parse(json: JSONObject, profiles: SparseArray<Owner>?, referrer: String?): PromoPost? {
            val ads = json.getJSONArray("ads")
            if (ads.length() == 0) return null
            val adsId1 = json.getInt("ads_id1")
            val adsId2 = json.getInt("ads_id2")
            val adsTitle = json.optString("ads_title")
            val adsDebug = json.optString("ads_debug")
            val jsAd = ads.getJSONObject(0)
            // ttl не больше 30 дней задан относительно текущего времени
            val ttl = jsAd.optInt("time_to_live").let {
                // 30 days is 2,592,000 seconds. A ttl of 3600 becomes the current time in seconds
                // plus 3600, a ttl of 0 becomes Int.MAX_VALUE, and a ttl above 2,592,000 is kept
                // unchanged.
                if (it != 0 && it <= 30 * 24 * 60 * 60)
                    it + TimeUtils.currentTimeSeconds()
                else {
                    if (it == 0)
                        Int.MAX_VALUE // если ttl == 0 => он вечный
                    else
                        it
                }
            }
            val adData = jsAd.optString("ad_data")
            val ageRestriction = jsAd.optString("age_restriction")
            val disclaimer = jsAd.optString("disclaimer")
            val jsPost = jsAd.getJSONObject("post")
            val post = Post.parse(jsPost, profiles, referrer) ?: return null
            val headerCatchUpLink = jsAd.optJSONObject("header_catch_up_link")?.let { HeaderCatchUpLink.parse(it) }
            return PromoPost(
                    adsId1 = adsId1,
                    adsId2 = adsId2,
                    title = adsTitle,
                    data = adData,
                    timeToLive = ttl,
                    post = post,
                    ageRestriction = ageRestriction,
                    disclaimer = disclaimer,
                    debug = adsDebug,
                    headerCatchUpLink = headerCatchUpLink
            ).apply {
                // Both the top-level "ads_statistics" and the ad's own "statistics" arrays are
                // passed with the same entry and ad ids, so their URLs end up in one list.
                ShitAttachment.parseStatistics(json.optJSONArray("ads_statistics"), this@apply, adsId1, adsId2)
                ShitAttachment.parseStatistics(jsAd.optJSONArray("statistics"), this@apply, adsId1, adsId2)
                // Assigned on every parsed entry, using type "impression" and the same two ad ids
                // as the other statistics.
                dataImpression = StatisticUrl(jsAd.optString("ad_data_impression"), "impression", adsId1, adsId2, -1, this)
            }
        }
    }
}
