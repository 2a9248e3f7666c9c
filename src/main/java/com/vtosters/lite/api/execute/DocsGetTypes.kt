package com.vtosters.lite.api.execute

import com.vk.api.base.ApiRequest
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vtosters.lite.R
import org.json.JSONObject

/**
 * The types of an owner's documents (owner 0 is the caller) with how many there are of each
 * (docs.getTypes); each type has its docs.get type id and its tab title.
 */
class DocsGetTypes(ownerId: Int) : ApiRequest<List<DocsGetTypes.TypeCount>>("docs.getTypes") {

    init {
        param("owner_id", ownerId)
    }

    override fun parse(response: JSONObject): List<TypeCount> {
        val items = response.getJSONObject("response").getJSONArray("items")
        // Items whose id matches no Type are skipped, so the list can be shorter than the answer.
        // Order is kept.
        return (0 until items.length()).mapNotNull { i ->
            val item = items.getJSONObject(i)
            // getInt throws JSONException when an item has no id or count.
            Type.values().firstOrNull { it.id == item.getInt("id") }?.let { TypeCount(it, item.getInt("count")) }
        }
    }

    /**
     * Matched by id, not ordinal, so the order of declaration does not affect parsing.
     */
    enum class Type(val id: Int, val titleResId: Int) {
        ALL(0, R.string.docs_type_all),
        TEXTS(1, R.string.docs_type_texts),
        ARCHIVES(2, R.string.docs_type_archives),
        GIFS(3, R.string.docs_type_gifs),
        IMAGES(4, R.string.docs_type_images),
        MUSIC(5, R.string.docs_type_music),
        VIDEOS(6, R.string.docs_type_videos),
        EBOOKS(7, R.string.docs_type_ebooks),
        OTHERS(8, R.string.docs_type_others)
    }

    /** How many documents the owner has of one type. */
    class TypeCount(val docType: Type, val count: Int)

    /** The owner's types with their counts, and the first page of all the owner's documents. */
    class Result(val types: List<TypeCount>, val documents: VkPaginationList<Document>)
}
