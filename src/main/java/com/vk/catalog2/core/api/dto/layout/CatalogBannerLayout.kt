/*
 * Extends the base CatalogLayout fields with a grid item type and can be built from a Serializer
 * stream, from JSON or from explicit values. Every path fills the base fields first through super,
 * so the stream holds the base fields followed by the type id.
 */
package com.vk.catalog2.core.api.dto.layout

import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer

import org.json.JSONObject

class CatalogBannerLayout : CatalogLayout {

    val type: GridItemType

    constructor(s: Serializer) : super(s) {
        // A null or unmatched id maps to GridItemType.UNKNOWN, so a bad stream value here never
        // throws.
        type = GridItemType.fromId(s.readString())
    }

    constructor(json: JSONObject) : super(json) {
        type = GridItemType.fromId(json.optString("type"))
    }

    /**
     * Fixes the view type to BANNER, so the caller supplies only the remaining base fields.
     */
    constructor(
        editable: Boolean,
        ownerId: Int,
        title: String,
        subtitle: String,
        type: GridItemType
    ) : super(CatalogViewType.BANNER, editable, ownerId, title, subtitle) {
        this.type = type
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(type.id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a plain CatalogLayout with the same base fields never equals a
        // banner layout.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as CatalogBannerLayout
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    companion object CREATOR : Serializer.Creator<CatalogBannerLayout> {
        override fun createFromSerializer(s: Serializer): CatalogBannerLayout {
            return CatalogBannerLayout(s)
        }

        override fun newArray(size: Int): Array<CatalogBannerLayout?> = arrayOfNulls(size)
    }
}
