/*
 * Holds one GIF result's id, url and size, and stream-serializes them in that order.
 */
package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer

data class GifItem(
    val id: String,
    val url: String,
    val size: Int
) : Serializer.StreamParcelableAdapter() {

    /**
     * A null string read from the stream becomes an empty string.
     */
    constructor(src: Serializer): this(
        id = src.readString() ?: "",
        url = src.readString() ?: "",
        size = src.readInt()
    )

    override fun serializeTo(dst: Serializer) {
        dst.writeString(id)
        dst.writeString(url)
        dst.writeInt(size)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GifItem> {
            override fun createFromSerializer(src: Serializer) = GifItem(src)

            override fun newArray(size: Int) = arrayOfNulls<GifItem>(size)
        }
    }
}
