/*
 * Carries a title, an owner id and an optional open-url action, round-tripped through a Serializer
 * stream as a string, an int and a stream parcelable, in that order.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.actions.ActionOpenUrl

data class CatalogButtonOpenGroupsAdvertisement(
    val title: String?,
    private val ownerId: Int,
    val openUrlAction: ActionOpenUrl?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeInt(ownerId)
        serializer.writeStreamParcelable(openUrlAction)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonOpenGroupsAdvertisement> {
            // The parcelable is read with Action's class loader and cast to ActionOpenUrl?, so a
            // stored object of any other type makes the cast throw ClassCastException.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonOpenGroupsAdvertisement(
                    title = serializer.readString().orEmpty(),
                    ownerId = serializer.readInt(),
                    openUrlAction = serializer.readStreamParcelable(Action::class.java.classLoader) as ActionOpenUrl?,
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonOpenGroupsAdvertisement?>(size)
        }
    }
}
