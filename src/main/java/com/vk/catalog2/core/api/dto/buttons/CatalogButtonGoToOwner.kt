/*
 * Holds the owner id a catalog button points to, and writes it to and reads it from a Serializer
 * stream as one int.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonGoToOwner(
    val ownerId: Int
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonGoToOwner> {
            // This read must match the single writeInt in serializeTo, or the stream goes out of
            // step.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonGoToOwner(
                    serializer.readInt(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonGoToOwner?>(size)
        }
    }
}
