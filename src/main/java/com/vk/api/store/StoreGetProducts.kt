/*
 * Requests sticker products from store.getProducts and reduces the response to the ids of its
 * items. Any exception while parsing is logged and yields an empty list, so callers cannot tell a
 * failure from having no products.
 */
package com.vk.api.store

import com.vk.api.base.ApiRequest
import com.vk.metrics.eventtracking.VkTracker

import org.json.JSONObject

import ru.vtosters.hooks.PromoStickersHook

class StoreGetProducts : ApiRequest<List<Int?>?>("store.getProducts") {
    override fun parseResponse(obj: JSONObject): List<Int> {
        try {
            val jsonObject = obj.getJSONObject("response")
            val jsonArray = jsonObject.getJSONArray("items")
            val list: MutableList<Int> = ArrayList(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                // Non-object entries are skipped. An object without an integer id throws, which
                // discards every id collected so far.
                val item = jsonArray.optJSONObject(i)
                if (item != null) {
                    list.add(item.getInt("id"))
                }
            }
            return list
        } catch (e: Exception) {
            VkTracker.logException(e)
        }
        return emptyList()
    }

    init {
        addStringParam("type", "stickers")
        addStringParam("merchant", "google")
        // The filters value is whatever PromoStickersHook.hook() returns.
        addStringParam("filters", PromoStickersHook.hook())
    }
}
