/*
 * Collects the mutable settings for a story upload: feed and dialog targets, group, parent story,
 * sharing info, tracking strings, upload type, mini app id, one-time flag and request id. The
 * Serializer constructor reads the eleven fields in exactly the order serializeTo writes them, so
 * both must change together. The two parent flags are not stored in the stream and are recomputed
 * from parentStory on each construction.
 */
package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.StorySharingInfo

data class CommonUploadParams(
    var addToNews: Boolean = false,
    var dialogIds: List<Int> = emptyList(),
    var groupId: Int = 0,
    var parentStory: StoryEntryExtended? = null,
    var sharingInfo: StorySharingInfo? = null,
    var entryPoint: String? = null,
    var ref: String? = null,
    var uploadType: StoryUploadType = StoryUploadType.PUBLISH_WITH_RECEIVERS,
    var miniAppId: Int? = null,
    var isOneTime: Boolean = false,
    var requestId: String? = null
) : Serializer.StreamParcelableAdapter() {

    // Both flags are taken from the parent story given at construction and do not follow later changes
    val isParentEditable: Boolean = parentStory?.isFinal() == false

    /**
     * With no parent story both flags are false, so isParentEditable is not simply the opposite of
     * isParentFinal.
     */
    val isParentFinal: Boolean = parentStory?.isFinal() == true

    /**
     * The int array for dialogIds and the upload type must both be present when read, because each
     * is forced non-null.
     */
    constructor(serializer: Serializer) : this(
        serializer.readBoolean(),
        serializer.readIntArray()!!.toList(),
        serializer.readInt(),
        serializer.readStreamParcelable<StoryEntryExtended>(StoryEntryExtended::class.java.classLoader),
        serializer.readStreamParcelable<StorySharingInfo>(StorySharingInfo::class.java.classLoader),
        serializer.readString(),
        serializer.readString(),
        serializer.readSerializable<StoryUploadType>()!!,
        serializer.readInteger(),
        serializer.readBoolean(),
        serializer.readString()
    )

    companion object {
        @JvmField val CREATOR: Serializer.Creator<CommonUploadParams> = object : Serializer.Creator<CommonUploadParams> {
            override fun createFromSerializer(s: Serializer): CommonUploadParams = CommonUploadParams(s)

            override fun newArray(size: Int): Array<CommonUploadParams?> = arrayOfNulls(size)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeBoolean(addToNews)
        // dialogIds travel as an int array, so an empty list is written as an empty array.
        s.writeIntArray(dialogIds.toIntArray())
        s.writeInt(groupId)
        s.writeStreamParcelable(parentStory)
        s.writeStreamParcelable(sharingInfo)
        s.writeString(entryPoint)
        s.writeString(ref)
        s.writeSerializable(uploadType)
        // miniAppId goes through writeInteger and readInteger, which match the nullable Int? type
        // of this field.
        s.writeInteger(miniAppId)
        s.writeBoolean(isOneTime)
        s.writeString(requestId)
    }

}
