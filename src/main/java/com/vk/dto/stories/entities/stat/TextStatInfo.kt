/*
 * Describes one text item placed on a story by its text, font, size, color, background and
 * alignment. It travels through the Serializer stream and is written out as one JSON object per
 * item for StoryStatContainer.textToJson.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class TextStatInfo(
    private val text: String,
    private val font: String,
    private val size: Int,
    private val color: String,
    private val background: String,
    private val align: String
) : Serializer.StreamParcelableAdapter() {

    companion object {
        @JvmField val CREATOR: Serializer.Creator<TextStatInfo> = object : Serializer.Creator<TextStatInfo> {
            // Arguments are read by position in the order serializeTo writes them. A null string
            // in the stream becomes an empty string, while size is read as a plain int.
            override fun createFromSerializer(s: Serializer): TextStatInfo = TextStatInfo(
                s.readString().orEmpty(),
                s.readString().orEmpty(),
                s.readInt(),
                s.readString().orEmpty(),
                s.readString().orEmpty(),
                s.readString().orEmpty()
            )

            override fun newArray(size: Int): Array<TextStatInfo?> = arrayOfNulls(size)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(text)
        s.writeString(font)
        s.writeInt(size)
        s.writeString(color)
        s.writeString(background)
        s.writeString(align)
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("text", text)
        put("font", font)
        put("size", size)
        put("color", color)
        put("background", background)
        put("align", align)
    }
}
