package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * An emoji sticker's action. Its code names the emoji's picture (assets emoji/CODE.png): the
 * UTF-16 units of the emoji in upper-case hex.
 */
data class ActionEmoji(val code: String) : StickerAction() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(code)
    }

    companion object {
        /** The emoji the sticker picker offers, in the order it lists them. */
        val vkEmoji = listOf("D83DDE00", "D83DDE02", "D83DDE0D", "D83DDE0E", "D83DDE22", "D83DDE21", "D83DDC4D", "2764")

        /**
         * The same list on every call, in the picker's order.
         */
        fun emojiCodes(): List<String> = vkEmoji

        /** "emoji" is required. */
        fun fromJson(json: JSONObject) = ActionEmoji(json.getString("emoji"))

        @JvmField
        val CREATOR = object : Serializer.Creator<ActionEmoji> {
            // A null string reads back as an empty code, so code is never null.
            override fun createFromSerializer(serializer: Serializer) = ActionEmoji(serializer.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<ActionEmoji>(size)
        }
    }
}
