/*
 * Carries a nullable block id for a catalog button and round-trips it through a Serializer stream
 * as a single string.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonEnterEditMode(
    private val blockId: String?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(blockId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonEnterEditMode> {
            // Reads the string back without orEmpty, so the stored value is passed in unchanged.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonEnterEditMode(
                    serializer.readString(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonEnterEditMode?>(size)
        }
    }
}
