package com.vk.catalog2.core.api.dto.replacement

import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.core.serialize.Serializer

data class CatalogReplacementResponse(
    val replacements: List<CatalogReplacement>?,
    val extendedData: CatalogExtendedData?,
    val newNextFrom: String?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The order replacements, extendedData, newNextFrom must match the reads in CREATOR.
     */
    override fun a(s: Serializer) {
        s.c(replacements)
        s.a(extendedData)
        s.a(newNextFrom)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.c<CatalogReplacementResponse> {
            override fun a(s: Serializer): CatalogReplacementResponse = CatalogReplacementResponse(
                s.a(CatalogReplacement::class.java.classLoader!!) ?: arrayListOf(),
                s.e<CatalogExtendedData>(CatalogExtendedData::class.java.classLoader)!!,
                s.v()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogReplacementResponse>(size)
        }
    }
}
