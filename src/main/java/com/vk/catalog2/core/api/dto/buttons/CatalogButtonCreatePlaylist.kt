/*
 * A button that starts creating a playlist, with its title and an owner id that is 0 when the
 * server gave none. The title is written before the id and read back in that order, with a null
 * title read as empty.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonCreatePlaylist(
    val title: String,
    val ownerId: Int
) : CatalogButton() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonCreatePlaylist> {
            override fun createFromSerializer(s: Serializer) = CatalogButtonCreatePlaylist(s.readString().orEmpty(), s.readInt())

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonCreatePlaylist>(size)
        }
    }
}
