package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * One choice of a block's filter: picking it asks the server to replace the block with the one
 * named by [replacementId].
 */
data class CatalogFilterData(
    val replacementId: String,
    val text: String,
    val isSelected: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order must match the read order in createFromSerializer.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(replacementId)
        s.writeString(text)
        s.writeBoolean(isSelected)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogFilterData> {
            override fun createFromSerializer(s: Serializer) =
                CatalogFilterData(s.readString().orEmpty(), s.readString().orEmpty(), s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<CatalogFilterData>(size)
        }

        /**
         * Absent fields give an empty string and false.
         */
        fun fromJson(json: JSONObject) = CatalogFilterData(
            json.optString("replacement_id"),
            json.optString("text"),
            json.optBoolean("selected")
        )
    }
}
