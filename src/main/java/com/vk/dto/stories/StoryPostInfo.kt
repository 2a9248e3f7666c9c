package com.vk.dto.stories

import com.vk.core.serialize.Serializer

/**
 * The wall post that a story is made from, handed to the camera with its other parameters.
 */
class StoryPostInfo : Serializer.StreamParcelableAdapter() {

    /**
     * Writes nothing, so CREATOR reads nothing and restores a new empty instance. Keep both sides
     * in step.
     */
    override fun serializeTo(s: Serializer) {
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<StoryPostInfo> = object : Serializer.Creator<StoryPostInfo> {
            override fun createFromSerializer(s: Serializer) = StoryPostInfo()

            override fun newArray(size: Int): Array<StoryPostInfo?> = arrayOfNulls(size)
        }
    }
}
