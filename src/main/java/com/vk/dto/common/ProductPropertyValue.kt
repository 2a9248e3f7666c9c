/*
 * A chosen product property that pairs a variant id with the variant and property names. It
 * converts both ways with JSON and with a Serializer stream. toJson writes the same three keys
 * that parse reads, so its output parses back to an equal value.
 */
package com.vk.dto.common

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ProductPropertyValue(
    private val variantId: Int,
    val variantName: String,
    val propertyName: String
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Reads fields in the order serializeTo writes them. A null string in the stream becomes an
     * empty string, so neither name is ever null.
     */
    constructor(serializer: Serializer) : this(
        serializer.readInt(),
        serializer.readString() ?: "",
        serializer.readString() ?: ""
    )

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("variant_id", variantId)
            put("variant_name", variantName)
            put("property_name", propertyName)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(variantId)
        s.writeString(variantName)
        s.writeString(propertyName)
    }

    /**
     * variantId is private but still counts, so values with identical names and different variant
     * ids are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductPropertyValue) return false

        if (variantId != other.variantId) return false
        if (variantName != other.variantName) return false
        if (propertyName != other.propertyName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = variantId
        result = 31 * result + variantName.hashCode()
        result = 31 * result + propertyName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductPropertyValue(variantId=$variantId, variantName=$variantName, propertyName=$propertyName)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ProductPropertyValue> {
            override fun createFromSerializer(serializer: Serializer) = ProductPropertyValue(serializer)

            override fun newArray(size: Int) = arrayOfNulls<ProductPropertyValue>(size)
        }

        @JvmStatic
        fun parse(json: JSONObject) = ProductPropertyValue(
            json.optInt("variant_id"),
            json.optString("variant_name"),
            json.optString("property_name")
        )
    }
}
