/*
 * Requests the app menu with the html filter, then parses the response through VkAppsList's own
 * parser or from a flat items array.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.common.data.VkAppsList
import org.json.JSONObject

class GamesGetFromMenu : ApiRequest<VkAppsList>("apps.getFromMenu") {

    init {
        addParam("filter", "html")
    }

    override fun parse(json: JSONObject): VkAppsList {
        val response = json.optJSONObject("response")
        // A response with featured or favorites sections goes wholly to VkAppsList.parse, and
        // items is not read.
        if (response.has("featured") || response.has("favorites")) {
            return VkAppsList.parse(response)
        }
        val apps = response.optJSONArray("items")?.let { items ->
            val list = ArrayList<ApiApplication>()
            for (i in 0 until items.length()) {
                // Elements that are not JSON objects are skipped.
                items.optJSONObject(i)?.let { list.add(ApiApplication(it)) }
            }
            list
        }
        return VkAppsList(apps!!)
    }
}
