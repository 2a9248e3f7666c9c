package com.vk.catalog2.core.api.dto.replacement

import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.core.serialize.Serializer

data class CatalogReplacement(
    val fromBlockId: String?,
    val toBlocks: List<CatalogBlock>?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Write order must match the read order in CREATOR: fromBlockId, then toBlocks.
     */
    override fun a(s: Serializer) {
        s.a(fromBlockId)
        s.c(toBlocks)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.c<CatalogReplacement> {
            override fun a(s: Serializer) = CatalogReplacement(
                s.v()!!,
                s.a(CatalogBlock::class.java.classLoader!!) ?: arrayListOf()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogReplacement>(size)
        }
    }
}
