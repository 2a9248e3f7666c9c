package com.vk.api.base

import org.json.JSONObject

/** Reads a page {"count": .., "items": [..]}; items that parse to null are left out. */
object VkPaginationListParser {
    fun <T> parse(json: JSONObject, parser: (JSONObject) -> T?): VkPaginationList<T> {
        val array = json.optJSONArray("items")
        val items = ArrayList<T>()
        for (i in 0 until (array?.length() ?: 0)) {
            array?.optJSONObject(i)?.let(parser)?.let { items.add(it) }
        }
        // Without a count, the total is the number of items kept, so hasMore is false.
        val total = json.optInt("count", items.size)
        // For example, count 50 with 20 items kept gives hasMore true.
        return VkPaginationList(items, total, items.size < total)
    }
}
