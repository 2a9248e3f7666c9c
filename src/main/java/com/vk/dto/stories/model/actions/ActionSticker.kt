/*
 * Holds a sticker id and a pack id, read from a story action's JSON or from a Serializer. The
 * Serializer constructor reads the two ints in the order serializeTo writes them: stickerId, then
 * packId.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ActionSticker(val stickerId: Int, val packId: Int) : StickerAction() {
    constructor(serializer: Serializer) : this(serializer.readInt(), serializer.readInt()) {

    }

    val stringId: String
        get() {
            // A packId of zero means no pack, and fromJson uses zero when "pack_id" is absent. For
            // example, pack 3 with sticker 45 gives "3_45", while pack 0 gives "45".
            return if (packId != 0) {
                "${packId}_$stickerId"
            } else {
                stickerId.toString()
            }
        }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(stickerId)
        serializer.writeInt(packId)
    }

    companion object {
        fun fromJson(json: JSONObject): ActionSticker = ActionSticker(json.getInt("sticker_id"), json.optInt("pack_id", 0))

        @JvmField
        val CREATOR = object : Serializer.Creator<ActionSticker> {
            override fun createFromSerializer(serializer: Serializer): ActionSticker {
                return ActionSticker(serializer)
            }

            override fun newArray(size: Int): Array<ActionSticker?> {
                return arrayOfNulls(size)
            }
        }
    }
}
