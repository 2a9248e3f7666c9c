/*
 * Holds an ordered list of grid cells that forms one column. It is stored through a Serializer as
 * a parcelable list and parsed from a JSON array of dimension strings.
 */
package com.vk.catalog2.core.api.dto.layout

import com.vk.core.serialize.Serializer

import org.json.JSONArray
import org.json.JSONException

class GridColumn(
    val items: List<GridCell>
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(items)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridColumn) return false
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "GridColumn(items=$items)"
    }

    companion object CREATOR : Serializer.Creator<GridColumn> {
        override fun createFromSerializer(s: Serializer): GridColumn {
            return GridColumn(
                items = s.readParcelableList(GridCell.CREATOR)!!
            )
        }

        override fun newArray(size: Int): Array<GridColumn?> = arrayOfNulls(size)

        @Throws(JSONException::class)
        fun parse(s: JSONArray): GridColumn {
            return GridColumn(
                items = List(s.length()) {
                    GridCell.parse(s.getString(it))
                }
            )
        }
    }
}
