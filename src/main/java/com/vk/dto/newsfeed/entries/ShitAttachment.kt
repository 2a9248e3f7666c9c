package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.statistic.Statistic
import com.vk.statistic.StatisticUrl
import com.vtosters.lite.data.Analytics
import org.json.JSONArray
import org.json.JSONObject

/**
 * An ad of the feed that links out (a site, an app, their sliders, an app's video). Its
 * statistics come as a list of {"type", "url"} objects, which every ad entry reads the same way.
 */
class ShitAttachment(
    val adsId1: Int,
    val adsId2: Int,
    val type: String,
    val title: String,
    val text: String,
    val link: String,
    val statistics: Statistic.StatisticList = Statistic.StatisticList()
) : NewsEntry(), Statistic {

    override val layoutType: Int
        get() = 12

    override val isPromoted: Boolean
        get() = true

    override fun addStatistic(url: StatisticUrl) = statistics.addStatistic(url)

    override fun getStatisticByType(type: String): List<StatisticUrl> = statistics.getStatisticByType(type)

    override fun getStatisticCount(type: String): Int = statistics.getStatisticCount(type)

    /** The ad came to the client: its "load" statistics are sent. */
    fun onParsed() {
        // Each call sends the "load" URLs again, so calling this twice tracks the ad twice.
        for (url in getStatisticByType("load")) {
            Analytics.trackStatistic(url.url)
        }
    }

    /**
     * Fields are written in the order CREATOR reads them: two ids, four strings, then the
     * statistics. Changing one side means changing the other.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(adsId1)
        s.writeInt(adsId2)
        s.writeString(type)
        s.writeString(title)
        s.writeString(text)
        s.writeString(link)
        statistics.writeStatistics(s)
    }

    /**
     * Equal by the two ad ids alone, so the same ad parsed twice counts as one entry. hashCode
     * uses the same ids, so the two agree; ids 3 and 5 give 31*3+5 = 98.
     */
    override fun equals(other: Any?) = other is ShitAttachment && other.adsId1 == adsId1 && other.adsId2 == adsId2

    override fun hashCode() = 31 * adsId1 + adsId2

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ShitAttachment> {
            // Each string must be non-null here. serializeTo always writes non-null Strings, as
            // the properties cannot hold null.
            override fun createFromSerializer(s: Serializer) = ShitAttachment(s.readInt(), s.readInt(),
                s.readString()!!, s.readString()!!, s.readString()!!, s.readString()!!).apply { statistics.readStatistics(s) }

            override fun newArray(size: Int) = arrayOfNulls<ShitAttachment>(size)
        }

        /** The first ad of "ads" makes the entry; with none there is no entry. */
        fun parse(json: JSONObject): ShitAttachment? {
            // Only the first ad is used. A missing "ads" array, or a first item that is not an
            // object, gives null.
            val ad = json.optJSONArray("ads")?.optJSONObject(0) ?: return null
            val adsId1 = json.optInt("ads_id1")
            val adsId2 = json.optInt("ads_id2")
            return ShitAttachment(adsId1, adsId2, ad.optString("type"), ad.optString("title"),
                ad.optString("description"), ad.optString("link_url")).apply {
                // Statistics from the outer "ads_statistics" are added before the ad's own
                // "statistics". Both go to the same list.
                parseStatistics(json.optJSONArray("ads_statistics"), this, adsId1, adsId2)
                parseStatistics(ad.optJSONArray("statistics"), this, adsId1, adsId2)
            }
        }

        /** Adds each statistic URL of the array to the ad; items without a url are skipped. */
        @JvmStatic
        fun parseStatistics(array: JSONArray?, statistic: Statistic, adsId1: Int, adsId2: Int) {
            // A null array runs zero times, so the array!! below is never reached with null.
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array!!.optJSONObject(i) ?: continue
                val url = item.optString("url")
                if (url.isEmpty()) continue
                // A missing "value" becomes -1.
                statistic.addStatistic(StatisticUrl(url, item.optString("type"), adsId1, adsId2, item.optInt("value", -1), statistic))
            }
        }
    }
}
