/*
 * Describes one selectable option of a market item, with an optional linked item id, disabled and
 * selected flags, and an optional value. It converts to and from JSON and the serializer stream.
 * CREATOR and parser build instances, and each reader must follow the field order its writer uses.
 */
package com.vk.dto.market

import com.vk.core.extensions.optIntOrNull
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

data class Variant(
    val variantId: Int,
    val name: String,
    val itemId: Int?,
    val isDisabled: Boolean,
    val isSelected: Boolean,
    val value: String?
) : Serializer.StreamParcelable, JSONSerialize {

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("variant_id", variantId)
            put("name", name)
            // putOpt skips the key when itemId is null, so an absent id stays absent in the
            // output.
            putOpt("item_id", itemId)
            put("is_disabled", isDisabled)
            put("is_selected", isSelected)
            // With org.json, putting a null value removes the key, so a null value is left out of
            // the JSON.
            put("value", value)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(variantId)
        serializer.writeString(name)
        serializer.writeNullableInt(itemId)
        serializer.writeBoolean(isDisabled)
        serializer.writeBoolean(isSelected)
        serializer.writeString(value)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<Variant> {
            // Reads the fields in the exact order serializeTo writes them; a null name fails
            // requireNotNull.
            override fun createFromSerializer(s: Serializer): Variant = Variant(
                variantId = s.readInt(),
                name = requireNotNull(s.readString()),
                itemId = s.readNullableInt(),
                isDisabled = s.readBoolean(),
                isSelected = s.readBoolean(),
                value = s.readString()
            )

            override fun newArray(size: Int): Array<Variant?> = arrayOfNulls(size)
        }

        val parser = object : JsonParser<Variant>() {
            // Both flags default to false when their keys are missing, while variant_id and name
            // must be present or the getters throw.
            override fun parse(data: JSONObject): Variant = Variant(
                variantId = data.getInt("variant_id"),
                name = data.getString("name"),
                itemId = data.optIntOrNull("item_id"),
                isDisabled = data.optBoolean("is_disabled", false),
                isSelected = data.optBoolean("is_selected", false),
                value = data.optString("value")
            )
        }
    }
}
