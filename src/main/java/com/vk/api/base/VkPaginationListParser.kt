package com.vk.api.base

import org.json.JSONObject

/**
 * Reads a page {"count": .., "items": [..]} asked for at [offset]; items that parse to null are left
 * out. More follow while the items up to this page's end are fewer than the total.
 */
object VkPaginationListParser {
    fun <T> parse(json: JSONObject, offset: Int = 0, parser: (JSONObject) -> T?): VkPaginationList<T> {
        val array = json.optJSONArray("items")
        val items = ArrayList<T>()
        for (i in 0 until (array?.length() ?: 0)) {
            array?.optJSONObject(i)?.let(parser)?.let { items.add(it) }
        }
        val total = json.optInt("count", items.size)
        return VkPaginationList(items, total, offset + items.size < total)
    }
}
