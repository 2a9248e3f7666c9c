/*
 * Holds a catalog banner with its id, link url and images, and converts it from JSON and to and
 * from the app's stream serializer. CREATOR must read the fields in the exact order serializeTo
 * writes them: id, url, then images.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.NotificationImage
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

data class Banner(
    val id: Int, // banner id.
    val url: String,
    val images: NotificationImage
) : Serializer.StreamParcelableAdapter() {

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Banner> = object : Serializer.Creator<Banner> {
            override fun createFromSerializer(serializer: Serializer): Banner = Banner(
                serializer.readInt(),
                serializer.readString() ?: throw NullPointerException(),
                serializer.readParcelable<NotificationImage>(NotificationImage::class.java.classLoader) ?: throw NullPointerException()
            )

            override fun newArray(i: Int): Array<Banner?> = arrayOfNulls(i)
        }

        @JvmField
        val JSON_PARSER: JsonParser<Banner> = object : JsonParser<Banner>() {
            override fun parse(json: JSONObject): Banner = fromJson(json)
        }

        fun fromJson(json: JSONObject): Banner = Banner(
            id = json.optInt("id"),
            url = json.getString("url"),
            images = NotificationImage.parse(json.optJSONArray("images"))
        )
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(this.id)
        serializer.writeString(this.url)
        serializer.writeParcelable(this.images)
    }
}
