/*
 * Bundles several story items with upload parameters shared by all of them. They are serialized as
 * the list followed by the common parameters.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.model.CommonUploadParams

data class StoryMultiData(
    val stories: List<StoryMediaData>,
    val commonUploadParams: CommonUploadParams
) : Serializer.StreamParcelableAdapter() {

    /**
     * Each list element is rebuilt with StoryMediaData's class loader, in the same order as
     * serializeTo, with the list first. A null list or null common parameters throws here.
     */
    constructor(serializer: Serializer) : this(
        serializer.readArrayList(StoryMediaData::class.java.classLoader)!!,
        serializer.readStreamParcelable<CommonUploadParams>(CommonUploadParams::class.java.classLoader)!!
    )

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryMultiData> {
            override fun newArray(size: Int): Array<StoryMultiData?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): StoryMultiData {
                return StoryMultiData(serializer)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeList(stories)
        serializer.writeStreamParcelable(commonUploadParams)
    }
}
