package com.vk.dto.stories

import org.json.JSONObject

/** A page of the place's news: the posts' raw entries, their count and the next page's cursor. */
class GeoNewsResponse(val placeName: String, val items: List<JSONObject>, val count: Int, val nextFrom: String?) {
    companion object {
        fun fromJson(json: JSONObject, placeName: String): GeoNewsResponse {
            val items = json.optJSONArray("items")
            return GeoNewsResponse(
                placeName,
                (0 until (items?.length() ?: 0)).mapNotNull { items!!.optJSONObject(it) },
                json.optInt("count"),
                json.optString("next_from").ifEmpty { null }
            )
        }
    }
}
