/*
 * Captures the brush settings used in a story drawing for statistics, with value equality,
 * Serializer round-tripping and a JSON form.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class DrawingStatInfo(
    val brushId: Int,
    val brushSize: Int,
    val brushColor: String
) : Serializer.StreamParcelableAdapter() {
    /**
     * Written as two ints then a string; CREATOR reads them back in the same order.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(brushId)
        s.writeInt(brushSize)
        s.writeString(brushColor)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawingStatInfo) return false

        if (brushId != other.brushId) return false
        if (brushSize != other.brushSize) return false
        if (brushColor != other.brushColor) return false

        return true
    }

    override fun hashCode(): Int {
        // For brushId 1 and brushSize 2 this gives 31 * 1 + 2 = 33, then 31 * 33 = 1023 plus the
        // color's hash.
        var result = brushId
        result = 31 * result + brushSize
        result = 31 * result + brushColor.hashCode()
        return result
    }

    /**
     * The JSON keys differ from the property names: brushId becomes brush, brushSize becomes size
     * and brushColor becomes color.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("brush", brushId)
            put("size", brushSize)
            put("color", brushColor)
        }
    }

    override fun toString(): String {
        return "DrawingStatInfo(brushId=$brushId, brushSize=$brushSize, brushColor=$brushColor)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DrawingStatInfo> {
            // A null color read from the stream becomes an empty string, so brushColor is never
            // null.
            override fun createFromSerializer(s: Serializer) = DrawingStatInfo(
                s.readInt(),
                s.readInt(),
                s.readString() ?: ""
            )

            override fun newArray(size: Int) = arrayOfNulls<DrawingStatInfo>(size)
        }
    }
}
