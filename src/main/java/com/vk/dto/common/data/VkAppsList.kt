package com.vk.dto.common.data

import org.json.JSONObject

/** The apps of the menu; the grouped answer also names the featured ones and the favorites. */
class VkAppsList(
    val items: List<ApiApplication>,
    val featured: List<ApiApplication> = emptyList(),
    val favorites: List<ApiApplication> = emptyList()
) {
    companion object {
        /**
         * A missing array gives an empty list, and entries that are not objects are skipped.
         */
        private fun JSONObject.apps(key: String) = optJSONArray(key)?.let { array ->
            (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::ApiApplication) }
        } ?: emptyList()

        fun parse(json: JSONObject) = VkAppsList(json.apps("items"), json.apps("featured"), json.apps("favorites"))
    }
}
