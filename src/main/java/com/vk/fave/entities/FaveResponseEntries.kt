package com.vk.fave.entities

import org.json.JSONObject

/**
 * A page of saved pages (fave.getPages): the total and the pages.
 */
class FaveResponseEntries(json: JSONObject) : FaveBaseResponseEntries(json.optInt("count")) {
    val items: List<FavePage> = json.optJSONArray("items")?.let { a ->
        (0 until a.length()).mapNotNull { FavePage.parse(a.getJSONObject(it)) }
    } ?: emptyList()
}
