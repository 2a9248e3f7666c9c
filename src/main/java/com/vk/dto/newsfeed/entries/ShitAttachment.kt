package com.vk.dto.newsfeed.entries

import com.vk.statistic.Statistic
import com.vk.statistic.StatisticUrl
import org.json.JSONArray

/**
 * An ad of the feed. Its statistics come as a list of {"type", "url"} objects, which every ad
 * entry reads the same way.
 */
class ShitAttachment private constructor() {

    companion object {
        /** Adds each statistic URL of the array to the ad; items without a url are skipped. */
        @JvmStatic
        fun parseStatistics(array: JSONArray?, statistic: Statistic, adsId1: Int, adsId2: Int) {
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array!!.optJSONObject(i) ?: continue
                val url = item.optString("url")
                if (url.isEmpty()) continue
                statistic.addStatistic(StatisticUrl(url, item.optString("type"), adsId1, adsId2, item.optInt("value", -1), statistic))
            }
        }
    }
}
