/*
 * Represents a story sticker that replies to another story, identified by owner and story ids
 * together with its tappable points. It does not override toJson, so its JSON holds only the base
 * type and clickable_area. The stream constructor reads ownerId, storyId and points in the order
 * serializeTo writes them.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONException
import org.json.JSONObject

/**
 * Clickable sticker that represents a reply to a story
 */
class ClickableReply(
    private val ownerId: Int = 0,
    private val storyId: Int = 0,
    override val points: List<ClickablePoint>,
) : ClickableSticker() {

    override val type = StickerType.REPLY

    constructor(serializer: Serializer) : this(
        ownerId = serializer.readInt(),
        storyId = serializer.readInt(),
        points = serializer.readStreamParcelableList(ClickablePoint::class.java.classLoader!!) ?: emptyList()
    )

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(ownerId)
        serializer.writeInt(storyId)
        serializer.writeStreamParcelableList(points)
    }


    /**
     * Statistics carry only the sticker type name; neither id is reported.
     */
    override fun toStatInfo(): ClickableStickerStatInfo = ClickableStickerStatInfo
        .Builder(type.typeName).build()



    class ClickableReplyParser {

        fun parse(json: JSONObject): ClickableReply? = try {
            // optInt yields 0 for a missing or non-numeric key, so 0 is treated as absent by the
            // check below.
            val ownerId = json.optInt("owner_id")
            val storyId = json.optInt("story_id")

            // Both ids must be non-zero. For example, owner_id 7 with story_id missing gives null
            // instead of a reply.
            if (ownerId != 0 && storyId != 0) {
                ClickableReply(
                    ownerId = ownerId,
                    storyId = storyId,
                    points = ClickableSticker.areaParser.parse(json)
                )
            } else {
                null
            }
        } catch (ex: JSONException) {
            // Only a JSONException, such as one from getJSONObject in the area parser, becomes
            // null; any other exception propagates to the caller.
            null
        }
    }

    companion object CREATOR : Serializer.Creator<ClickableReply> {

        override fun newArray(size: Int): Array<ClickableReply?> = arrayOfNulls(size)

        override fun createFromSerializer(serializer: Serializer): ClickableReply = ClickableReply(serializer)

        val parser = ClickableReplyParser()
    }
}
