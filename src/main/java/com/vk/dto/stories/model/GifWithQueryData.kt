/*
 * Pairs a search query with its GIF results and stream-serializes the query and then the list,
 * reading them back in the same order.
 */
package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer

data class GifWithQueryData(
    val query: String,
    val gifStickers: List<GifItem>
) : Serializer.StreamParcelableAdapter() {

    constructor(src: Serializer) : this(
        src.readString() ?: "", readGifItems(src)
    )

    override fun serializeTo(dst: Serializer) {
        dst.writeString(query)
        dst.writeStreamParcelableList(gifStickers)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GifWithQueryData> {
            override fun createFromSerializer(src: Serializer) = GifWithQueryData(src)

            override fun newArray(size: Int) = arrayOfNulls<GifWithQueryData>(size)
        }

        /**
         * A null list read from the stream becomes an empty list.
         */
        private fun readGifItems(src: Serializer): List<GifItem> {
            return src.readArrayList(GifItem::class.java.classLoader!!) ?: emptyList()
        }

        /**
         * The getter builds a new instance with an empty query and no items on each access.
         */
        val EMPTY: GifWithQueryData
            get() = GifWithQueryData("", emptyList())
    }
}
