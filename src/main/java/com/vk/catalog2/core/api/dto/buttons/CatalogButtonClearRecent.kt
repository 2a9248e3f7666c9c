/*
 * A button that clears recent items, carrying its title and the ids from the server's "ref_items".
 * The title is written before the id list and read back in that order.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.extensions.toStringList
import com.vk.core.serialize.Serializer

data class CatalogButtonClearRecent(
    val title: String,
    val recentIds: List<String>
) : CatalogButton() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStringList(recentIds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonClearRecent> {
            // A null title reads back as empty, and the id list comes back through the
            // toStringList extension.
            override fun createFromSerializer(s: Serializer) = CatalogButtonClearRecent(s.readString().orEmpty(), s.toStringList())

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonClearRecent>(size)
        }
    }
}
