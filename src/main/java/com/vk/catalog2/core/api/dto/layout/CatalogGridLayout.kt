/*
 * Extends the base CatalogLayout fields with a grid structure and a grid item type. The Serializer
 * constructor and serializeTo share one order: base fields, then the grid, then the type id. Any
 * change to one of them must be mirrored in the other.
 */
package com.vk.catalog2.core.api.dto.layout

import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer

import org.json.JSONObject

class CatalogGridLayout : CatalogLayout {

    val grid: GridLayout
    val type: GridItemType

    constructor(s: Serializer) : super(s) {
        // The !! throws a NullPointerException when the stream holds no grid, so a grid layout
        // cannot be read without one.
        grid = s.readParcelable(GridLayout::class.java.classLoader)!!
        type = GridItemType.fromId(s.readString())
    }

    constructor(json: JSONObject) : super(json) {
        // getJSONArray throws JSONException when "grid_layout" is missing or is not an array. The
        // optString lookup for type on the next line instead falls back to UNKNOWN.
        grid = GridLayout.fromJson(json.getJSONArray("grid_layout"))
        type = GridItemType.fromId(json.optString("type"))
    }

    constructor(
        editable: Boolean,
        ownerId: Int,
        title: String,
        subtitle: String,
        grid: GridLayout,
        type: GridItemType
    ) : super(CatalogViewType.GRID, editable, ownerId, title, subtitle) {
        this.grid = grid
        this.type = type
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeParcelable(grid)
        s.writeString(type.id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as CatalogGridLayout
        if (grid != other.grid) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + grid.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    companion object CREATOR : Serializer.Creator<CatalogGridLayout> {
        override fun createFromSerializer(s: Serializer): CatalogGridLayout {
            return CatalogGridLayout(s)
        }

        override fun newArray(size: Int): Array<CatalogGridLayout?> = arrayOfNulls(size)
    }
}
