/*
 * Holds the columns of a grid, built from a JSON array of arrays by fromJson and stored through
 * Serializer as one list that serializeTo writes and CREATOR reads back.
 */
package com.vk.catalog2.core.api.dto.layout

import com.vk.core.serialize.Serializer
import org.json.JSONArray

data class GridLayout(
    val columns: List<GridColumn>?
) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeList(columns)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GridLayout> {
            override fun createFromSerializer(s: Serializer) = GridLayout(s.readList(GridColumn.CREATOR)!!)

            override fun newArray(size: Int): Array<GridLayout?> = arrayOfNulls(size)
        }

        fun fromJson(array: JSONArray): GridLayout {
            val columns = ArrayList<GridColumn>(array.length())
            // Each entry must itself be a JSON array or getJSONArray throws; with three entries
            // where one fails to parse, the layout ends up with two columns.
            for (i in 0 until array.length()) {
                // Columns that fail to parse are skipped
                val column = GridColumn.parse(array.getJSONArray(i)) ?: continue
                columns += column
            }
            return GridLayout(columns)
        }
    }
}
