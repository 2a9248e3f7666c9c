/*
 * Represents a place sticker action: a place id, a required title, an optional category id and an
 * optional style. fromJson validates the input, turning a -1 or missing category into null and
 * rejecting unknown styles. The stream constructor and serializeTo keep the same field order
 * (placeId, title, categoryId, style), and CREATOR exposes the stream constructor. equals and
 * hashCode cover all four fields.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

class ActionPlace(
        val placeId: Int,
        val title: String,
        val categoryId: Int?,
        val style: String?)
    : StickerAction() {

    /**
     * Field order here must stay identical to serializeTo; title uses !!, so a null at that slot
     * throws.
     */
    constructor(serializer: Serializer) : this(
        serializer.readInt(),
        serializer.readString()!!,
        serializer.readNullableInt(),
        serializer.readString())

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(placeId)
        serializer.writeString(title)
        serializer.writeNullableInt(categoryId)
        serializer.writeString(style)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionPlace) return false
        if (placeId != other.placeId) return false
        if (title != other.title) return false
        if (categoryId != other.categoryId) return false
        if (style != other.style) return false
        return true
    }

    /**
     * Seeds with placeId itself. For placeId 1, title "a" and null others, the result is
     * ((1*31+97)*31)*31 = 123008.
     */
    override fun hashCode(): Int {
        var result = placeId
        result = 31 * result + title.hashCode()
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionPlace(placeId=$placeId, title=$title, categoryId=$categoryId, style=$style)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionPlace> {
            override fun createFromSerializer(serializer: Serializer): ActionPlace = ActionPlace(serializer)
            override fun newArray(size: Int): Array<ActionPlace?> = arrayOfNulls(size)
        }

        fun fromJson(json: JSONObject): ActionPlace {
            val placeId = json.getInt("place_id")
            val title = json.getString("title")
            // A missing category_id, or one equal to -1, becomes null. For example, 5 stays 5, but
            // a real -1 cannot be told apart from absent.
            val categoryId = json.optInt("category_id", -1).takeIf { it != -1 }
            val style = json.optString("style", null)
            // Only no style or one of the four listed styles is accepted. Any other value, such as
            // red, throws JSONException and the whole place fails to parse. The set is rebuilt on
            // each call.
            if (style != null && style !in setOf("blue", "green", "white", "transparent")) {
                throw JSONException("Can't supported place style $style")
            }
            return ActionPlace(
                placeId,
                title,
                categoryId,
                style)
        }
    }
}
