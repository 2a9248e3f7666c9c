/*
 * Wraps an optional delivery description that moves between JSON, a Serializer stream and back to
 * JSON.
 */
package com.vk.dto.common

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/**
 * @param text              (optional) Delivery method description
 */
class DeliveryInfo : Serializer.StreamParcelableAdapter, JSONSerialize {
    val text: String?

    constructor(s: Serializer) {
        // Reads the single string serializeTo writes; it may be null.
        text = s.readString()
    }

    constructor(json: JSONObject) {
        // A missing "text" becomes an empty string, so toJson then writes "text" with an
        // empty value rather than omitting it.
        text = json.optString("text")
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        // putOpt skips a null value, so text read as null from a stream produces an object without
        // a "text" key.
        json.putOpt("text", text)
        return json
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(text)
    }

    companion object DeliveryInfoCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<DeliveryInfo> {
            override fun createFromSerializer(s: Serializer): DeliveryInfo? {
                return DeliveryInfo(s)
            }

            override fun newArray(size: Int): Array<DeliveryInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds each DeliveryInfo through the JSON constructor, so its missing-text handling
         * applies here too.
         */
        val parser = object : JsonParser<DeliveryInfo>() {
            override fun parse(json: JSONObject): DeliveryInfo {
                return DeliveryInfo(json)
            }

        }

    }
}
