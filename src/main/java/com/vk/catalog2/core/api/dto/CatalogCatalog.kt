package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A whole catalog: its sections in order, the one to open first, an optional header section
 * shown above them, and its buttons. It is kept (cached) as the JSON it was read from.
 */
class CatalogCatalog(val json: JSONObject) : Serializer.StreamParcelableAdapter() {
    val sections: List<CatalogSection> =
        json.optJSONArray("sections")?.let { a -> List(a.length()) { CatalogSection(a.getJSONObject(it)) } }.orEmpty()
    /**
     * With no default_section this is the first section's id, or an empty string when there are no
     * sections.
     */
    val defaultSection: String = json.optString("default_section", sections.firstOrNull()?.id.orEmpty())
    val headerSection: CatalogSection? = json.optJSONObject("header_section")?.let { CatalogSection(it) }
    val buttons: List<CatalogButton> = CatalogButton.listFromJson(json.optJSONArray("buttons"))

    override fun serializeTo(s: Serializer) {
        // Only the JSON is saved; sections and buttons are parsed again on reading.
        s.writeString(json.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogCatalog> {
            override fun createFromSerializer(s: Serializer) = CatalogCatalog(JSONObject(s.readString() ?: "{}"))
            override fun newArray(size: Int) = arrayOfNulls<CatalogCatalog>(size)
        }
    }
}
