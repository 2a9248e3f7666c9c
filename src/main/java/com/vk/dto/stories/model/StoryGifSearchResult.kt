/*
 * GIF search result carrying a queue flag, an optional queue URL and an optional list of GIF
 * items, streamed through a Serializer in the order serializeTo writes them.
 */
package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer

data class StoryGifSearchResult(
    val needGetFromQueue: Boolean,
    val queueUrl: String?,
    val gifStickers: List<GifItem>?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads in serializeTo's order: flag, then URL, then the list, which is passed by position as
     * the third argument, gifStickers.
     */
    constructor(serializer: Serializer) : this(
        needGetFromQueue = serializer.readBoolean(),
        queueUrl = serializer.readString(),
        serializer.readStreamParcelableList(GifItem::class.java.classLoader!!)
    )

    override fun serializeTo(serializer: Serializer) {
        serializer.writeBoolean(needGetFromQueue)
        serializer.writeString(queueUrl)
        serializer.writeStreamParcelableList(gifStickers)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryGifSearchResult> {
            override fun createFromSerializer(serializer: Serializer): StoryGifSearchResult = StoryGifSearchResult(serializer)

            override fun newArray(size: Int) = arrayOfNulls<StoryGifSearchResult>(size)
        }
    }
}
