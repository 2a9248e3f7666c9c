/*
 * Carries a hashtag sticker action: a required hashtag text and an optional style, decoded from
 * JSON or a Serializer stream and written back by serializeTo. Reading and writing use the same
 * field order, hashtag first, and CREATOR hands the stream constructor to the serializer
 * framework.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ActionHashtag(
        val hashtag: String,
        val style: String?)
    : StickerAction() {

    /**
     * The hashtag is read with !!, so a stream holding null at that position throws
     * NullPointerException instead of building an object.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString()!!,
        serializer.readString())

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(hashtag)
        serializer.writeString(style)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionHashtag) return false
        if (hashtag != other.hashtag) return false
        if (style != other.style) return false
        return true
    }

    /**
     * The hash is 31*h(hashtag)+h(style), with 0 for a null style, over the same fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = hashtag.hashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionHashtag(hashtag=$hashtag, style=$style)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionHashtag> {
            override fun createFromSerializer(serializer: Serializer): ActionHashtag = ActionHashtag(serializer)
            override fun newArray(size: Int): Array<ActionHashtag?> = arrayOfNulls(size)
        }

        /**
         * getString throws JSONException when hashtag is absent; style becomes null when missing.
         */
        fun fromJson(json: JSONObject): ActionHashtag =
            ActionHashtag(
                json.getString("hashtag"),
                json.optString("style", null))
    }
}
