/*
 * Models a clickable story sticker that points to a post, identified by an owner id and a post id
 * together with its tappable points. It is built from JSON through the nested parser or from a
 * binary stream through CREATOR. It is written back out through toJson and serializeTo.
 * serializeTo writes postId, then ownerId, then the points, and createFromSerializer must read
 * them in that same order.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONObject

/**
 * Clickable sticker that represents post mention.
 *
 * @property compositeId composite id of post that have such format: ownerId_postId
 */
class ClickablePost(
    private val postId: Int,
    private val ownerId: Int,
    override val points: List<ClickablePoint>
) : ClickableSticker() {
    /**
     * Owner comes first, then post: owner 5 and post 12 give "5_12". This string is the only value
     * reported in toStatInfo.
     */
    val compositeId = "${ownerId}_${postId}"

    override val type = StickerType.POST

    override fun toJson(): JSONObject = super.toJson().apply {
        put("post_id", postId)
        put("post_owner_id", ownerId)
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(postId)
        serializer.writeInt(ownerId)
        serializer.writeStreamParcelableList(points)
    }


    override fun toStatInfo(): ClickableStickerStatInfo =
        ClickableStickerStatInfo.Builder(type.typeName)
            .withTextValue(compositeId)
            .build()


    class ClickablePostParser {

        // Both keys are read with getInt, so a missing or non-integer post_id or post_owner_id
        // throws JSONException to the caller instead of producing null.
        fun parse(json: JSONObject): ClickablePost = ClickablePost(
            postId = json.getInt("post_id"),
            ownerId = json.getInt("post_owner_id"),
            points = ClickableSticker.areaParser.parse(json)
        )
    }

    companion object CREATOR : Serializer.Creator<ClickablePost> {

        override fun newArray(size: Int): Array<ClickablePost?> = arrayOfNulls(size)

        /**
         * A null point list from the stream becomes an empty list. The class loader lookup fails
         * with a NullPointerException if ClickablePoint has none.
         */
        override fun createFromSerializer(serializer: Serializer): ClickablePost = ClickablePost(
            postId = serializer.readInt(),
            ownerId = serializer.readInt(),
            points = serializer.readStreamParcelableList(ClickablePoint::class.java.classLoader!!) ?: emptyList()
        )

        val parser = ClickablePostParser()
    }
}
