/*
 * Carries a batch of block replacements together with extended data and the newNextFrom cursor,
 * stored and restored through Serializer. serializeTo and CREATOR must keep the same field order:
 * replacements list, then extended data, then the string.
 */
package com.vk.catalog2.core.api.dto.replacement

import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.core.serialize.Serializer

data class CatalogReplacementResponse(
    val replacements: List<CatalogReplacement>?,
    val extendedData: CatalogExtendedData?,
    val newNextFrom: String?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(replacements)
        s.writeStreamParcelable(extendedData)
        s.writeString(newNextFrom)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogReplacementResponse> {
            override fun createFromSerializer(s: Serializer): CatalogReplacementResponse = CatalogReplacementResponse(
                s.readArrayList(CatalogReplacement::class.java.classLoader!!) ?: arrayListOf(),
                s.readStreamParcelable<CatalogExtendedData>(CatalogExtendedData::class.java.classLoader),
                s.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogReplacementResponse>(size)
        }
    }
}
