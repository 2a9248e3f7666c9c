/*
 * Holds a catalog badge's text and type, parsed from JSON and written to and read back from the
 * app's stream serializer in the order text, then type.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

data class CatalogBadge(
    val text: String, // badge text
    val type: String // badge type
) : Serializer.StreamParcelableAdapter() {

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CatalogBadge> = object : Serializer.Creator<CatalogBadge> {
            override fun createFromSerializer(serializer: Serializer): CatalogBadge = CatalogBadge(
                serializer.readString() ?: "",
                serializer.readString() ?: ""
            )

            override fun newArray(i: Int): Array<CatalogBadge?> = arrayOfNulls(i)
        }

        @JvmField
        val JSON_PARSER: JsonParser<CatalogBadge> = object : JsonParser<CatalogBadge>() {
            override fun parse(json: JSONObject): CatalogBadge = CatalogBadge(
                json.optString("text"),
                json.optString("type")
            )
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(this.text)
        serializer.writeString(this.type)
    }
}
