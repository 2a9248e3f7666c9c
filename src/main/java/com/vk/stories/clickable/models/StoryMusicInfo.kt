package com.vk.stories.clickable.models

import com.vk.core.serialize.Serializer

/**
 * The track that a story is made with, handed to the camera with its other parameters.
 */
class StoryMusicInfo : Serializer.StreamParcelableAdapter() {

    /**
     * Writes nothing, so the creator builds an empty instance; any field added here must be read
     * back there in the same order.
     */
    override fun serializeTo(s: Serializer) {
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<StoryMusicInfo> = object : Serializer.Creator<StoryMusicInfo> {
            override fun createFromSerializer(s: Serializer) = StoryMusicInfo()

            override fun newArray(size: Int): Array<StoryMusicInfo?> = arrayOfNulls(size)
        }
    }
}
