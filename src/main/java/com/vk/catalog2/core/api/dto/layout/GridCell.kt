/*
 * Holds the width and height of one grid cell. It is stored through a Serializer as two ints and
 * parsed from dimension strings in JSON input.
 */
package com.vk.catalog2.core.api.dto.layout

import com.vk.core.serialize.Serializer

import org.json.JSONException

class GridCell(
    val width: Int,
    val height: Int
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(width)
        s.writeInt(height)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridCell) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "GridCell(width=$width, height=$height)"
    }

    companion object CREATOR : Serializer.Creator<GridCell> {
        override fun createFromSerializer(s: Serializer): GridCell {
            return GridCell(
                width = s.readInt(),
                height = s.readInt()
            )
        }

        override fun newArray(size: Int): Array<GridCell?> = arrayOfNulls(size)

        // Parses a dimension written as "<width>x<height>".
        @Throws(JSONException::class)
        fun parse(s: String): GridCell {
            // For example, "3x2" splits into ["3", "2"] and yields GridCell(3, 2). Inputs such as
            // "3x", "3x2x1", "3X2" or ones with non-numeric parts fail the size or number checks
            // and fall through to the throw, while "-1x2" parses with width -1.
            val items = s.split('x')
            if (items.size == 2) {
                val width = items[0].toIntOrNull()
                if (width != null) {
                    val height = items[1].toIntOrNull()
                    if (height != null) {
                        return GridCell(width, height)
                    }
                }
            }
            throwIllegalDimension(s)
        }

        /**
         * Returning Nothing lets parse end with this call and no return value, and it turns
         * malformed input into a JSONException for JSON callers.
         */
        private fun throwIllegalDimension(s: String): Nothing {
            throw JSONException("Illegal cell dimension format $s")
        }
    }
}
