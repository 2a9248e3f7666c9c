/*
 * Requests the discover tabs and parses them into a container. When the answer also carries a
 * page, DiscoverGet parses it and the result is attached to the selected tab.
 */
package com.vk.api.discover

import com.vk.api.base.ApiRequest
import com.vk.discover.DiscoverCategoriesContainer
import com.vk.dto.discover.DiscoverCategory
import com.vk.dto.discover.DiscoverIntent
import org.json.JSONObject

/** The discover tabs; with page set, the first tab comes with its first page of blocks. */
class DiscoverCategoriesGet(intent: DiscoverIntent, page: Boolean, pageSize: Int) :
    ApiRequest<DiscoverCategoriesContainer>("discover.getCategories") {

    init {
        putString("intent", intent.toKey())
        putBoolean("extended", page)
        // A pageSize of zero or less leaves count out.
        if (pageSize > 0) putInt("count", pageSize)
    }

    override fun parse(response: JSONObject): DiscoverCategoriesContainer {
        val r = response.getJSONObject("response")
        val array = r.getJSONArray("categories")
        val categories = (0 until array.length()).map { DiscoverCategory.parse(array.getJSONObject(it)) }
        val position = r.optInt("selected", 0)
        // The page is wrapped back under "response" because DiscoverGet.parse reads its data from
        // there; a selected index outside the list leaves every tab without items.
        r.optJSONObject("page")?.let { page ->
            categories.getOrNull(position)?.itemsContainer = DiscoverGet(null, null, customId = categories[position].id)
                .parse(JSONObject().put("response", page))
        }
        return DiscoverCategoriesContainer(position, categories, System.currentTimeMillis(), false, false)
    }
}
