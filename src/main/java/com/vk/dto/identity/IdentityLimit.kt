/*
 * Pairs a limit type with its maximum count, read from the JSON keys type and max_count or from
 * the serializer stream.
 */
package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class IdentityLimit : Serializer.StreamParcelableAdapter {
    val type: String
    val maxCount: Int

    /**
     * Reads the string before the int, matching the order serializeTo writes them; a null string
     * throws.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString()!!,
        serializer.readInt()
    )

    constructor(type: String, maxCount: Int) {
        this.type = type
        this.maxCount = maxCount
    }

    constructor(json: JSONObject) : this(json.getString("type"), json.getInt("max_count"))

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(type)
        serializer.writeInt(maxCount)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<IdentityLimit> {
            override fun createFromSerializer(serializer: Serializer) = IdentityLimit(serializer)

            override fun newArray(size: Int) = arrayOfNulls<IdentityLimit?>(size)

        }
    }
}
