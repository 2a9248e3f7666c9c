/*
 * Carries a title and an optional open-url action, written to a Serializer stream as a string
 * followed by a stream parcelable and read back in that order.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.actions.ActionOpenUrl

data class CatalogButtonOpenUrl(
    val title: String?,
    val openUrlAction: ActionOpenUrl?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeStreamParcelable(openUrlAction)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonOpenUrl> {
            // The action is read with Action's class loader and cast to ActionOpenUrl?, so a
            // stored action of another type throws ClassCastException.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonOpenUrl(
                    title = serializer.readString().orEmpty(),
                    openUrlAction = serializer.readStreamParcelable(Action::class.java.classLoader) as ActionOpenUrl?,
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonOpenUrl?>(size)
        }
    }
}
