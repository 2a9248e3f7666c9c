/*
 * Describes a catalog view's base layout: view type, editable flag, owner id, title and subtitle.
 * It can be read from JSON or from a Serializer stream and is compared by value. PARSER picks the
 * concrete class from the JSON "name" view type, and each subclass builds on the base constructors
 * and writes its own fields after the base ones. EMPTY gives a default with the UNKNOWN type and
 * blank text.
 */
package com.vk.catalog2.core.api.dto.layout

import androidx.annotation.CallSuper

import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser

import org.json.JSONObject

open class CatalogLayout(
    val viewType: CatalogViewType,
    val editable: Boolean,
    val ownerId: Int,
    val title: String,
    private val subtitle: String
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads the fields in the exact order serializeTo writes them, and null strings become empty.
     */
    constructor(s: Serializer) : this(
        CatalogViewType.fromId(s.readString()),
        s.readBoolean(),
        s.readInt(),
        s.readString().orEmpty(),
        s.readString().orEmpty()
    )

    /**
     * Only an is_editable value of 1 counts as editable, and a missing key gives 0 and so false. A
     * missing owner_id, title or subtitle gives 0 or an empty string through the opt lookups.
     */
    constructor(json: JSONObject) : this(
        parseViewType(json),
        json.optInt("is_editable") == 1,
        json.optInt("owner_id"),
        json.optString("title"),
        json.optString("subtitle")
    )

    /**
     * Subclasses must call this first so that their extra fields follow the base ones in the
     * stream, which is the order their Serializer constructors read.
     */
    @CallSuper
    override fun serializeTo(s: Serializer) {
        s.writeString(viewType.id)
        s.writeBoolean(editable)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeString(subtitle)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CatalogLayout
        if (viewType != other.viewType) return false
        if (editable != other.editable) return false
        if (ownerId != other.ownerId) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        return true
    }

    override fun hashCode(): Int {
        var result = viewType.hashCode()
        result = 31 * result + editable.hashCode()
        result = 31 * result + ownerId
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    companion object {
        private fun parseViewType(json: JSONObject): CatalogViewType {
            return CatalogViewType.fromId(json.optString("name"))
        }

        @JvmField
        val PARSER: JsonParser<CatalogLayout> = object : JsonParser<CatalogLayout>() {
            override fun parse(json: JSONObject): CatalogLayout {
                return when (parseViewType(json)) {
                    CatalogViewType.GRID -> CatalogGridLayout(json)
                    CatalogViewType.BANNER -> CatalogBannerLayout(json)
                    else -> CatalogLayout(json)
                }
            }
        }

        @JvmField
        val CREATOR: Serializer.Creator<CatalogLayout> = object : Serializer.Creator<CatalogLayout> {
            // Always builds a base CatalogLayout and reads only the base fields, so subclass data
            // needs the subclass's own CREATOR.
            override fun createFromSerializer(s: Serializer): CatalogLayout {
                return CatalogLayout(s)
            }

            override fun newArray(size: Int): Array<CatalogLayout?> = arrayOfNulls(size)
        }

        @JvmField
        val EMPTY = CatalogLayout(CatalogViewType.UNKNOWN, false, 0, "", "")
    }
}
