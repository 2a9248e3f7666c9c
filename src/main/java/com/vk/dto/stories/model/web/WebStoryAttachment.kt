/*
 * Describes the item attached to a web story and converts it from JSON, or to and from the
 * Serializer stream. fromJson accepts only the url, audio, video and photo types. The stream
 * constructor reads fields in the same order serializeTo writes them, using nullable ints for the
 * ids.
 */
package com.vk.dto.stories.model.web

import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

data class WebStoryAttachment(
    val text: String,
    val type: String,
    val url: String?,
    val ownerId: Int?,
    val id: Int?,
    val accessKey: String?
) : Serializer.StreamParcelableAdapter() {

    constructor(s: Serializer) : this(
        text = s.readString()!!,
        type = s.readString()!!,
        url = s.readString(),
        ownerId = s.readNullableInt(),
        id = s.readNullableInt(),
        accessKey = s.readString()
    )

    override fun serializeTo(s: Serializer) = s.run {
        writeString(text)
        writeString(type)
        writeString(url)
        writeNullableInt(ownerId)
        writeNullableInt(id)
        writeString(accessKey)
    }

    companion object Factory {
        @JvmField
        val CREATOR: Serializer.Creator<WebStoryAttachment> = object : Serializer.Creator<WebStoryAttachment> {
            override fun newArray(size: Int): Array<WebStoryAttachment?> = arrayOfNulls(size)
            override fun createFromSerializer(s: Serializer): WebStoryAttachment? = WebStoryAttachment(s)
        }

        fun fromJson(json: JSONObject): WebStoryAttachment {
            val text = json.getString("text")
            val type = json.getString("type")

            // The type is checked before the optional fields are read, so an unsupported type
            // fails even when the rest of the object is well formed.
            if (type !in setOf("url", "audio", "video", "photo")) {
                throw JSONException("Attachment type not supported $type")
            }

            val url = json.optString("url", null)
            // Zero doubles as the missing marker: owner_id 0 and an absent owner_id both yield
            // null, so a real zero id cannot survive parsing.
            val ownerId = json.optInt("owner_id", 0).takeIf { it != 0 }
            val id = json.optInt("id", 0).takeIf { it != 0 }
            val accessKey = json.optString("access_key", null)

            return WebStoryAttachment(
                text, type, url, ownerId, id, accessKey
            )
        }
    }
}
