/*
 * Carries a mention sticker action: a required mention text and an optional style, read from JSON
 * or a Serializer stream and written back by serializeTo. Stream reading and writing share the
 * order mention, then style, and CREATOR gives the serializer framework the stream constructor.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ActionMention(
        val mention: String,
        val style: String?)
    : StickerAction() {

    /**
     * A null mention in the stream throws NullPointerException at !!; a null style passes through.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString()!!,
        serializer.readString())

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(mention)
        serializer.writeString(style)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionMention) return false
        if (mention != other.mention) return false
        if (style != other.style) return false
        return true
    }

    /**
     * The hash is 31*h(mention)+h(style), with 0 for a null style, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = mention.hashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionMention(mention=$mention, style=$style)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionMention> {
            override fun createFromSerializer(serializer: Serializer): ActionMention = ActionMention(serializer)
            override fun newArray(size: Int): Array<ActionMention?> = arrayOfNulls(size)
        }

        /**
         * A missing mention makes getString throw JSONException; a missing style becomes null.
         */
        fun fromJson(json: JSONObject): ActionMention =
            ActionMention(
                json.getString("mention"),
                json.optString("style", null))
    }
}
