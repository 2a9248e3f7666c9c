/*
 * Pairs the id of a block with the blocks that replace it, and stores the pair through Serializer,
 * writing the id then the list.
 */
package com.vk.catalog2.core.api.dto.replacement

import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.core.serialize.Serializer

data class CatalogReplacement(
    val fromBlockId: String?,
    val toBlocks: List<CatalogBlock>?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(fromBlockId)
        s.writeStreamParcelableList(toBlocks)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogReplacement> {
            // Reads fields in the order serializeTo writes them; a missing list becomes an empty
            // list rather than null.
            override fun createFromSerializer(s: Serializer) = CatalogReplacement(
                s.readString(),
                s.readArrayList(CatalogBlock::class.java.classLoader!!) ?: arrayListOf()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogReplacement>(size)
        }
    }
}
