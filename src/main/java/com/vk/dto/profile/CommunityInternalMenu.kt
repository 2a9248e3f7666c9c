/*
 * Builds a community menu from a JSON object, turning its items array into a list of entries that
 * each read their own fields with optional lookups.
 */
package com.vk.dto.profile

import com.vk.dto.common.Image
import org.json.JSONObject

class CommunityInternalMenu(jsonObject: JSONObject) {
    /**
     * Stays null when the items key is absent or not an array; an empty array gives an empty list.
     */
    val items: ArrayList<CommunityMenuItem>? = jsonObject.optJSONArray("items")?.let {
        ArrayList<CommunityMenuItem>(it.length()).apply {
            for (i in 0 until it.length()) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                it.optJSONObject(i)?.let {
                    add(CommunityMenuItem(it))
                }
            }
        }
    }

    class CommunityMenuItem(jsonObject: JSONObject) {
        val title: String = jsonObject.optString("title")
        val url: String = jsonObject.optString("url").trim()
        val id: Int = jsonObject.optInt("id")
        val type: String = jsonObject.optString("type")
        val cover: Image? = jsonObject.optJSONArray("cover")?.let(::Image)
    }

    companion object {
    }
}
