/*
 * Holds a catalog item's verification info, content type and track code, built from a JSON object
 * or a Serializer stream. serializeTo writes the fields in the same order the stream constructor
 * reads them. CREATOR and jsonParser give callers factories for each source.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.VerifyInfo
import com.vk.dto.common.data.JsonParser
import kotlin.jvm.JvmField
import org.json.JSONObject

class Meta(
    val verifyInfo: VerifyInfo?,
    val contentType: ContentType?,
    private val trackCode: String
) : Serializer.StreamParcelableAdapter() {
    /**
     * Write order must match the Serializer constructor; contentType is stored by its name so
     * ContentType.fromString can restore it.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(this.verifyInfo)
        serializer.writeString(this.contentType?.name)
        serializer.writeString(this.trackCode)
    }

    constructor(serializer: Serializer) : this(
        verifyInfo = serializer.readStreamParcelable(VerifyInfo::class.java.classLoader) as VerifyInfo?,
        contentType = ContentType.fromString(serializer.readString()),
        trackCode = serializer.readString()!!
    )

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Meta> = object : Serializer.Creator<Meta> {
            override fun createFromSerializer(s: Serializer): Meta {
                return Meta(s)
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls<Meta>(size)
            }
        }

        @JvmField
        val jsonParser: JsonParser<Meta> = object : JsonParser<Meta>() {
            override fun parse(jsonObject: JSONObject): Meta {
                return Meta(jsonObject)
            }
        }
    }

    constructor(jsonObject: JSONObject) : this(
        verifyInfo = VerifyInfo.parse(jsonObject.optString("icon", null as String?)),
        contentType = ContentType.fromString(jsonObject.optString("content_type")),
        trackCode = jsonObject.optString("track_code")
    )
}
