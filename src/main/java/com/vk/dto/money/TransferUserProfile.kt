/*
 * Extends UserProfile with an optional access key that is read from JSON, serialized after the
 * base profile fields and offered through accessKeyOrId as an alternative to the numeric id.
 */
package com.vk.dto.money

import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class TransferUserProfile : UserProfile {

    private var accessKey: String? = null

    /**
     * Returns the access key when one is set, otherwise the id as text; for example, id 42 with no
     * key gives "42".
     */
    val accessKeyOrId: String
        get() = if (hasAccessKey()) accessKey!! else id.toString()

    protected constructor(serializer: Serializer) : super(serializer) {
        accessKey = serializer.readString()
    }

    constructor(json: JSONObject) : super(json) {}

    override fun parseJson(json: JSONObject) {
        // Reads only id and access_key and does not call super.parseJson; a missing id becomes
        // 500.
        id = if (json.has("id")) json.getInt("id") else 500
        if (json.has("access_key")) {
            accessKey = json.getString("access_key")
        }
    }

    fun hasAccessKey(): Boolean {
        return accessKey != null
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeString(accessKey)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<TransferUserProfile> = object : Serializer.Creator<TransferUserProfile> {
            override fun newArray(size: Int): Array<TransferUserProfile?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): TransferUserProfile {
                return TransferUserProfile(serializer)
            }
        }
    }
}
