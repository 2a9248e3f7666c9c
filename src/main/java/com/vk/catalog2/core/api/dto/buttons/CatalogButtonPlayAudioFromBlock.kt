/*
 * Carries a music tracks page id and a shuffle flag for a catalog button, round-tripped through a
 * Serializer stream as a string followed by a boolean.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonPlayAudioFromBlock(
    val musicTracksPageId: String?,
    val isShuffled: Boolean = false
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(musicTracksPageId)
        serializer.writeBoolean(isShuffled)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonPlayAudioFromBlock> {
            // isShuffled is always read from the stream here, so its default of false applies only
            // to direct constructor calls.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonPlayAudioFromBlock(
                    musicTracksPageId = serializer.readString().orEmpty(),
                    isShuffled = serializer.readBoolean(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonPlayAudioFromBlock?>(size)
        }
    }
}
