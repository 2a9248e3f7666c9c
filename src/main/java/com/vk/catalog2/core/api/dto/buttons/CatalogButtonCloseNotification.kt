/*
 * A button that closes a notification block, naming it by blockId. The id is written as one string
 * and read back unchanged, so a null id stays null rather than becoming empty.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonCloseNotification(
    val blockId: String?
) : CatalogButton() {

    override fun serializeTo(s: Serializer) {
        s.writeString(blockId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonCloseNotification> {
            override fun createFromSerializer(s: Serializer) = CatalogButtonCloseNotification(s.readString())

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonCloseNotification>(size)
        }
    }
}
