/*
 * Carries a title and a section id for a catalog button; serializeTo writes them as two strings
 * and CREATOR reads them back in the same order, title first.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonOpenSection(
    val title: String?,
    val sectionId: String?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeString(sectionId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonOpenSection> {
            // orEmpty on each read turns a null title or section id into an empty string.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonOpenSection(
                    title = serializer.readString().orEmpty(),
                    sectionId = serializer.readString().orEmpty(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonOpenSection?>(size)
        }
    }
}
