/*
 * Models a clickable story sticker from a sticker pack, identified by a sticker id and a pack id,
 * with a tap area made of points. JSON comes in through fromJson and goes out through toJson,
 * which adds to the base JSON. Binary state goes out through serializeTo and back in through
 * CREATOR, so the two must keep the same field order.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONObject

class ClickablePackSticker(
    private val stickerId: Int,
    val stickerPackId: Int,
    override val points: List<ClickablePoint>
) : ClickableSticker() {
    override val type: StickerType = StickerType.STICKER

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("sticker_id", stickerId)
        return json
    }

    override fun toStatInfo(): ClickableStickerStatInfo {
        val builder = ClickableStickerStatInfo.Builder(type.typeName)
        // The sticker id is attached as the id value, so stat info for this type names the
        // specific sticker.
        builder.withIdValue(stickerId)
        return builder.build()
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(stickerId)
        serializer.writeInt(stickerPackId)
        serializer.writeList(points)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<ClickablePackSticker> = object : Serializer.Creator<ClickablePackSticker> {
            override fun createFromSerializer(s: Serializer): ClickablePackSticker {
                // Reads stickerId, stickerPackId, then points, the order serializeTo writes them;
                // a null list becomes empty.
                val stickerId = s.readInt()
                val stickerPackId = s.readInt()
                val points = s.readList<ClickablePoint>(ClickablePoint::class.java.classLoader!!).orEmpty()
                return ClickablePackSticker(stickerId, stickerPackId, points)
            }

            override fun newArray(size: Int): Array<ClickablePackSticker?> {
                return arrayOfNulls(size)
            }
        }

        // region Json
        fun fromJson(json: JSONObject): ClickablePackSticker {
            // getInt throws JSONException when sticker_id or sticker_pack_id is missing, so unlike
            // ClickableOwner.fromJson this method never returns null.
            return ClickablePackSticker(
                json.getInt("sticker_id"),
                json.getInt("sticker_pack_id"),
                ClickableSticker.areaParser.parse(json)
            )
        }
        // endregion
    }
}
