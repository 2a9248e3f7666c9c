/*
 * Result holding an access key, built from the access_key JSON field or read from a Serializer
 * stream, and written back as a single string.
 */
package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class StoriesSubscribeUserToAppRes(
    val accessKey: String
) : Serializer.StreamParcelableAdapter() {

    /**
     * A null string read from the stream becomes an empty key.
     */
    constructor(
        s: Serializer
    ) : this(
        accessKey = s.readString().orEmpty(),
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(accessKey)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoriesSubscribeUserToAppRes> {
            override fun createFromSerializer(s: Serializer) = StoriesSubscribeUserToAppRes(s)

            override fun newArray(size: Int): Array<StoriesSubscribeUserToAppRes?> = arrayOfNulls(size)
        }

        /**
         * getString throws a JSONException when access_key is missing.
         */
        fun fromJson(json: JSONObject) = StoriesSubscribeUserToAppRes(
            accessKey = json.getString("access_key")
        )
    }
}
