/*
 * Stores a button's type, block id, title and filter list, and round-trips them through a
 * Serializer stream, writing and reading the four fields in the same fixed order.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.core.serialize.Serializer

data class CatalogButtonFilters(
    val type: String?,
    val blockId: String?,
    private val title: String?,
    val filters: List<CatalogFilterData>?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(type)
        serializer.writeString(blockId)
        serializer.writeString(title)
        serializer.writeList(filters)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonFilters> {
            // orEmpty turns a null string into an empty one, so a null type, block id or title
            // does not come back as null.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonFilters(
                    type = serializer.readString().orEmpty(),
                    blockId = serializer.readString().orEmpty(),
                    title = serializer.readString().orEmpty(),
                    filters = serializer.readList(CatalogFilterData::class.java.classLoader),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonFilters?>(size)
        }
    }
}
