/*
 * Text sticker action whose style and background style are checked against fixed lists when parsed
 * from JSON. It goes through a Serializer as five strings in declaration order, and only text is
 * required.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

data class ActionText(val text: String, val style: String?, val backgroundStyle: String?, val alignment: String?, val selectionColor: String?) : StickerAction() {
    /**
     * The !! makes construction throw if the first string read is null, while the other four may
     * come back null.
     */
    constructor(serializer: Serializer) : this(serializer.readString()!!, serializer.readString(), serializer.readString(), serializer.readString(), serializer.readString()) {

    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(text)
        serializer.writeString(style)
        serializer.writeString(backgroundStyle)
        serializer.writeString(alignment)
        serializer.writeString(selectionColor)
    }

    companion object {
        /**
         * Each access builds a fresh array, so a caller changing the returned array cannot alter
         * the list fromJson checks against.
         */
        val styles: Array<String>
            get() = arrayOf("classic", "cursive", "marker", "italics", "typewriter", "poster", "retro")

        val backgroundStyles: Array<String>
            get() = arrayOf("alpha", "none", "solid", "sticker", "neon")

        fun fromJson(json: JSONObject): ActionText {
            // With a null fallback, an absent key yields null, which skips the checks below. A
            // present value not in its list, such as style "bold", throws JSONException.
            val style = json.optString("style", null)
            val backgroundStyle = json.optString("background_style", null)

            if (style != null && !styles.contains(style)) {
                throw JSONException("Not supported style $style for text")
            }

            if (backgroundStyle != null && !backgroundStyles.contains(backgroundStyle)) {
                throw JSONException("Not supported background style $backgroundStyle for text")
            }

            // getString throws JSONException when "text" is missing; alignment and selection_color
            // are taken as given, without any check.
            return ActionText(
                    json.getString("text"),
                    style,
                    backgroundStyle,
                    json.optString("alignment", null),
                    json.optString("selection_color", null))
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<ActionText> {
            override fun createFromSerializer(serializer: Serializer): ActionText {
                return ActionText(serializer)
            }

            override fun newArray(size: Int): Array<ActionText?> {
                return arrayOfNulls(size)
            }
        }
    }
}
