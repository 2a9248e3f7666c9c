/*
 * Holds a button type string and round-trips it through a Serializer stream as one string.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonOpenQr(
    private val type: String?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonOpenQr> {
            // Because of orEmpty, a null type is restored as an empty string rather than null.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonOpenQr(
                    type = serializer.readString().orEmpty(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonOpenQr?>(size)
        }
    }
}
