package com.vk.fave.entities

import org.json.JSONObject

/**
 * execute.getFaveWithPages: a page of saved items and, beside it, the saved pages (the hints, or
 * those of the tag).
 */
class FaveResponseEntriesWithPages(json: JSONObject) : FaveResponseEntriesItems(
    json.optJSONObject("items")?.optInt("count") ?: 0,
    json.optJSONObject("items")?.let { FaveResponseEntriesItems.parseItems(it) } ?: emptyList()
) {
    val pages: List<FavePage> = json.optJSONObject("pages")?.let { FaveResponseEntries(it).items } ?: emptyList()
}
