/*
 * Holds a widget message with two int ids, a primary flag and its text. fromJson turns the JSON
 * "type" string into the flag, while serializeTo and CREATOR move the four fields through a
 * Serializer in the order from, to, primary, text.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class WidgetMessage(
    val from: Int,
    val to: Int,
    val primary: Boolean,
    val text: String
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(from)
        s.writeInt(to)
        // Only the boolean is stored, so the raw "type" string from JSON is not kept after
        // parsing.
        s.writeBoolean(primary)
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Serializer.Creator<WidgetMessage> {
                // Reads the fields in the order serializeTo writes them.
                override fun createFromSerializer(s: Serializer) =
                    WidgetMessage(
                        s.readInt(),
                        s.readInt(),
                        s.readBoolean(),
                        s.readString()!!
                    )

                override fun newArray(size: Int) = arrayOfNulls<WidgetMessage>(size)
            }

        /**
         * primary is true only when "type" is exactly "primary"; any other value or a missing key
         * gives false.
         */
        fun fromJson(json: JSONObject) =
            WidgetMessage(
                json.optInt("from"),
                json.optInt("to"),
                json.optString("type") == "primary",
                json.optString("text")
            )
    }

}
