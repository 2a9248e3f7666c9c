package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * One section (tab or page) of a catalog: its title, blocks and buttons. [sectionId] is the id
 * to load it again by (the server's "ref", or its own id).
 */
class CatalogSection(val json: JSONObject) : Serializer.StreamParcelableAdapter() {
    val id: String = json.optString("id")
    /**
     * An empty or absent ref falls back to id, whereas CatalogBlock.ref falls back only when it is
     * absent.
     */
    val sectionId: String = json.optString("ref").ifEmpty { id }
    val name: String = json.optString("title")
    /**
     * getJSONObject throws when an entry of "blocks" is not an object.
     */
    val blocks: List<CatalogBlock> = json.optJSONArray("blocks")?.let { a -> List(a.length()) { CatalogBlock(a.getJSONObject(it)) } }.orEmpty()
    val buttons: List<CatalogButton> = CatalogButton.listFromJson(json.optJSONArray("buttons"))
    val nextFrom: String? = json.optString("next_from").ifEmpty { null }
    val isEditable: Boolean = json.optBoolean("editable")
    val reactOnEvents: List<String> = json.optJSONArray("listen_events")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()

    /**
     * Only the JSON is saved; blocks and buttons are parsed again on reading.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(json.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogSection> {
            override fun createFromSerializer(s: Serializer) = CatalogSection(JSONObject(s.readString() ?: "{}"))
            override fun newArray(size: Int) = arrayOfNulls<CatalogSection>(size)
        }
    }
}
