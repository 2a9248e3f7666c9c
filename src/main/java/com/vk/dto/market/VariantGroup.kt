/*
 * Groups variants under a name and a display type, converting to JSON and the serializer stream.
 * Streams are read back through CREATOR, and JSON through parse, which the parser object also
 * reaches.
 */
package com.vk.dto.market

import com.vk.core.extensions.addAll
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONArray
import org.json.JSONObject

data class VariantGroup(
    val name: String,
    val variants: List<Variant>,
    val type: VariantGroupType
) : Serializer.StreamParcelable, JSONSerialize {

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("variants", JSONArray().apply { addAll(variants) })
            put("type", type.id)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(name)
        serializer.writeStreamParcelableList(variants)
        serializer.writeString(type.id)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<VariantGroup> {
            // Mirrors serializeTo's order of name, list, then type id. A null list becomes empty,
            // and an unknown type id falls back to the default type.
            override fun createFromSerializer(s: Serializer): VariantGroup = VariantGroup(
                name = requireNotNull(s.readString()),
                variants = s.readStreamParcelableList(Variant.CREATOR) ?: emptyList(),
                type = VariantGroupType.fromId(s.readString())
            )

            override fun newArray(size: Int): Array<VariantGroup?> = arrayOfNulls(size)
        }
        /**
         * Passes the companion itself, so the parser can call parse below.
         */
        val parser = VariantGroupParser(this)

        /**
         * A missing variants array yields an empty list.
         */
        fun parse(data: JSONObject): VariantGroup = VariantGroup(
            name = data.getString("name"),
            variants = JsonParser.parseList(data, "variants", Variant.parser) ?: emptyList(),
            type = VariantGroupType.fromId(data.optString("type"))
        )
    }
}
