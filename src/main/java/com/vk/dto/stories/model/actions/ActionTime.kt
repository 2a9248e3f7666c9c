/*
 * Time sticker action parsed from JSON with a default style, a checked style list, and either a
 * timestamp or a date string but not both. The Serializer constructor reads style, nullable
 * timestamp, title and date in the order serializeTo writes them.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

data class ActionTime(val style: String, val timestampMs: Long?, val title: String? = null, val date: String? = null) : StickerAction() {
    constructor(serializer: Serializer) : this(serializer.readString()!!, serializer.readNullableLong(), serializer.readString(), serializer.readString()) {

    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(style)
        serializer.writeNullableLong(timestampMs)
        serializer.writeString(title)
        serializer.writeString(date)
    }

    companion object {

        val styles: Array<String>
            get() = arrayOf("black", "white", "green", "text", "date", "memories")

        fun fromJson(json: JSONObject): ActionTime {
            // A missing "style" becomes "date", while an unknown one such as "red" throws
            // JSONException.
            val style = json.optString("style", "date")

            if (!styles.contains(style)) {
                throw JSONException("Not supported style $style")
            }

            // -1 marks a missing timestamp
            val timestampMs = json.optLong("timestamp_ms", -1L).let { if (it == -1L) null else it }
            val title = json.optString("title", null)
            val date = json.optString("date", null)

            // A timestamp alone, a date alone, or neither is accepted; only having both at once is
            // rejected.
            if (timestampMs != null && date != null) throw JSONException("You can't pass both ")

            return ActionTime(style, timestampMs, title, date)
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<ActionTime> {
            override fun createFromSerializer(serializer: Serializer): ActionTime {
                return ActionTime(serializer)
            }

            override fun newArray(size: Int): Array<ActionTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
