/*
 * Represents a clickable story sticker tied to an owner id, with its tap area given as a list of
 * points. It is built from JSON through fromJson, written by serializeTo, and rebuilt through
 * CREATOR or the secondary constructor, both of which read fields in the order serializeTo writes
 * them.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONException
import org.json.JSONObject

class ClickableOwner(
    val ownerId: Int = 0,
    override val points: List<ClickablePoint> = emptyList()
) : ClickableSticker() {
    override val type: StickerType = StickerType.OWNER

    override fun toStatInfo(): ClickableStickerStatInfo {
        // The stat info carries only the sticker type name; the owner id is not included.
        return ClickableStickerStatInfo.Builder(type.typeName).build()
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(ownerId)
        serializer.writeList(points)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<ClickableOwner> = object : Serializer.Creator<ClickableOwner> {
            override fun createFromSerializer(s: Serializer): ClickableOwner {
                return ClickableOwner(s)
            }

            override fun newArray(size: Int): Array<ClickableOwner?> {
                return arrayOfNulls(size)
            }
        }

        // region Json
        fun fromJson(json: JSONObject): ClickableOwner? {
            return try {
                val ownerId = json.optInt("owner_id")
                // optInt yields 0 when owner_id is missing, so 0 is treated as having no owner and
                // null is returned.
                if (ownerId != 0) {
                    val points = ClickableSticker.areaParser.parse(json)
                    ClickableOwner(ownerId, points)
                } else null
            } catch (e: JSONException) {
                null
            }
        }
        // endregion
    }

    /**
     * Reads ownerId, then points, matching serializeTo; a null list becomes empty.
     */
    constructor(serializer: Serializer) : this(serializer.readInt(), serializer.readList<ClickablePoint>(ClickablePoint::class.java.classLoader!!).orEmpty())
}
