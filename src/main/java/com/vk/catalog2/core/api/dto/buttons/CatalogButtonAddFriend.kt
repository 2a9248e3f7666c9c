/*
 * A button that adds a friend and carries only its title. serializeTo writes the title, and
 * CREATOR reads it back, turning a null string into an empty one.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonAddFriend(
    val title: String
) : CatalogButton() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonAddFriend> {
            override fun createFromSerializer(s: Serializer) = CatalogButtonAddFriend(s.readString().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonAddFriend>(size)
        }
    }
}
