/*
 * A button with a title, an action and an optional style, built from JSON through JSON_PARSER or
 * from a Serializer stream through CREATOR. serializeTo writes title, action and style in that
 * order, and createFromSerializer reads them back in the same order.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class LinkButton(
    val title: String,
    val action: Action,
    val style: String?
) : Serializer.StreamParcelableAdapter() {
    class LinkButtonJsonParser {
        fun parse(json: JSONObject): LinkButton {
            // A missing title becomes an empty string and a missing style stays null, but the
            // action object is required: getJSONObject throws when it is absent, and the !! throws
            // if Action.fromJson returns null.
            return LinkButton(
                json.optString("title"),
                Action.fromJson(json.getJSONObject("action"))!!,
                json.optString("style", null)
            )
        }

    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<LinkButton> = object : Serializer.Creator<LinkButton> {
            override fun createFromSerializer(s: Serializer): LinkButton {
                return LinkButton(
                    s.readString()!!,
                    s.readParcelable<Action>(
                        Action::class.java.classLoader
                    )!!,
                    s.readString()
                )
            }

            override fun newArray(size: Int): Array<LinkButton?> {
                return arrayOfNulls(size)
            }
        }
        @JvmField
        val JSON_PARSER = LinkButtonJsonParser()
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeParcelable(action)
        serializer.writeString(style)
    }
}
