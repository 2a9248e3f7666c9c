package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer

/**
 * The upload settings of one story of a batch (the batch's own are CommonUploadParams). No setting
 * of a single story is read in this slice.
 */
class StoryUploadParams : Serializer.StreamParcelableAdapter() {

    /**
     * Writes nothing, so CREATOR reads nothing and each restored instance is new and empty. Keep
     * both sides in step.
     */
    override fun serializeTo(s: Serializer) {
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<StoryUploadParams> = object : Serializer.Creator<StoryUploadParams> {
            override fun createFromSerializer(s: Serializer) = StoryUploadParams()

            override fun newArray(size: Int): Array<StoryUploadParams?> = arrayOfNulls(size)
        }
    }
}
