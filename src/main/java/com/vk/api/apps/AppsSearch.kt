/*
 * Searches apps by query with filters, an offset and a count. Each result item is unwrapped to its
 * nested "app" object, and the results are returned together with the total count from the
 * response.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.core.extensions.join
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.common.data.VKList

import java.util.Collections

import org.json.JSONArray
import org.json.JSONObject

/**
 * Defaults search the single "vk_apps" filter, starting at offset 0, and ask for 10 results.
 */
class AppsSearch(q: String, filters: Collection<String> = Collections.singleton("vk_apps"), offset: Int = 0, count: Int = 10) :
        ApiRequest<AppsSearch.SearchResult>("apps.search") {
    class SearchResult(val items: VKList<ApiApplication>, val count: Int)

    companion object {}

    init {
        addParam("q", q)
        // Filters are joined by commas; for example, ["vk_apps","games"] becomes "vk_apps,games".
        addParam("filters", filters.join(","))
        addIntParam("count", count)
        addIntParam("offset", offset)
    }

    override fun parseResponse(jsonObject: JSONObject): SearchResult {
        val items = VKList<ApiApplication>()
        val ios = jsonObject.getJSONObject("response").getJSONArray("items")
        val array = JSONArray()
        // The nested "app" objects are collected first. A result entry missing "app" makes
        // getJSONObject throw.
        for (i in 0 until ios.length()) {
            array.put(ios.getJSONObject(i).getJSONObject("app"))
        }
        items.addAll(Array(array.length()) {
            ApiApplication(array.optJSONObject(it))
        })

        // count is read separately from response.count, not from the number of parsed items.
        val count = jsonObject.getJSONObject("response").getInt("count")
        return SearchResult(items, count)
    }
}
