/*
 * Describes a link sticker action with a required link string and an optional tooltip text key.
 * Instances come from JSON through fromJson or from a Serializer stream through CREATOR, and
 * serializeTo writes link then tooltipTextKey, the order the stream constructor reads back.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ActionLink(
    val link: String,
    val tooltipTextKey: String?
) : StickerAction() {

    /**
     * A null link in the stream fails at !! with NullPointerException; a null key is allowed.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString()!!,
        serializer.readString()
    )

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(link)
        serializer.writeString(tooltipTextKey)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionLink) return false
        if (link != other.link) return false
        if (tooltipTextKey != other.tooltipTextKey) return false
        return true
    }

    /**
     * The hash is 31*h(link)+h(key), with 0 for a null key, matching the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = link.hashCode()
        result = 31 * result + (tooltipTextKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionLink(link=$link, tooltipTextKey=$tooltipTextKey)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionLink> {
            override fun createFromSerializer(serializer: Serializer): ActionLink = ActionLink(serializer)
            override fun newArray(size: Int): Array<ActionLink?> = arrayOfNulls(size)
        }

        /**
         * link is mandatory through getString, while tooltip_text_key defaults to null when
         * absent.
         */
        fun fromJson(json: JSONObject): ActionLink =
            ActionLink(
                json.getString("link"),
                json.optString("tooltip_text_key", null)
            )
    }
}
