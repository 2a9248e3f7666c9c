/*
 * Models a badge with a type, optional text and two colors, built either from JSON through parse
 * or from a Serializer stream written by serializeTo in the order type, text, background color,
 * text color.
 */
package com.vk.dto.stickers

import androidx.annotation.ColorInt
import com.vk.core.extensions.ColorExt
import com.vk.core.serialize.Serializer
import org.json.JSONObject

class Badge(private val type: String, val text: String?, @ColorInt private val backgroundColor: Int, @ColorInt private val textColor: Int) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(text)
        s.writeInt(backgroundColor)
        s.writeInt(textColor)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<Badge> {
            override fun createFromSerializer(s: Serializer): Badge {
                // The type must be non-null in the stream, while the text may be null.
                val type = s.readString()!!
                val text = s.readString()
                val backgroundColor = s.readInt()
                val textColor = s.readInt()
                return Badge(type, text, backgroundColor, textColor)
            }

            override fun newArray(size: Int) = arrayOfNulls<Badge>(size)
        }

        fun parse(json: JSONObject): Badge {
            // getString throws when type is missing, unlike the optional lookups that follow.
            val type = json.getString("type")
            val text = json.optString("text")
            val background = json.optString("background")
            // A missing key gives an empty string here, which parseColorOr receives together with
            // an ARGB default value.
            val backgroundColor = ColorExt.parseColorOr(background, 0xFFFF0000.toInt())
            val color = json.optString("color")
            return Badge(type, text, backgroundColor, ColorExt.parseColorOr(color, 0xFFFFFFFF.toInt()))
        }
    }
}
