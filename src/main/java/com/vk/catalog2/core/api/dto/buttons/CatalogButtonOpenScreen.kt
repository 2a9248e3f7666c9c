/*
 * Carries a title and an app screen string, round-tripped through a Serializer stream as two
 * strings that are written and read in the same order.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonOpenScreen(
    val title: String?,
    val appScreen: String?
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeString(appScreen)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonOpenScreen> {
            // Both fields pass through orEmpty, so null values come back as empty strings.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonOpenScreen(
                    title = serializer.readString().orEmpty(),
                    appScreen = serializer.readString().orEmpty(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonOpenScreen?>(size)
        }
    }
}
