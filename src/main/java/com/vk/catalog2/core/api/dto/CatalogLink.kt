/*
 * Holds one catalog link and moves it two ways: fromJson builds it from the server's object, while
 * serializeTo writes it to the stream serializer and CREATOR reads it back. The reader must take
 * the fields in exactly the order the writer puts them: four strings, then the image, then the
 * meta.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * A link item of a catalog block: a title and subtitle over a picture, opening [url].
 */
data class CatalogLink(
    val id: String,
    val url: String,
    val title: String,
    val subtitle: String,
    val image: Image,
    val meta: Meta?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The order is id, url, title, subtitle, image, meta, and createFromSerializer must follow it
     * field for field.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(url)
        s.writeString(title)
        s.writeString(subtitle)
        s.writeStreamParcelable(image)
        s.writeStreamParcelable(meta)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogLink> {
            // A null string reads back as an empty one and a missing image as an Image of an empty
            // list, so every field except meta stays non-null.
            override fun createFromSerializer(s: Serializer) = CatalogLink(
                s.readString().orEmpty(), s.readString().orEmpty(), s.readString().orEmpty(), s.readString().orEmpty(),
                s.readStreamParcelable(Image::class.java.classLoader) ?: Image(emptyList()),
                s.readStreamParcelable(Meta::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogLink>(size)
        }

        /**
         * A key the object lacks gives an empty string through optString. No "image" array gives
         * an Image of an empty list, and no "meta" object leaves meta null.
         */
        fun fromJson(json: JSONObject) = CatalogLink(
            json.optString("id"),
            json.optString("url"),
            json.optString("title"),
            json.optString("subtitle"),
            json.optJSONArray("image")?.let { Image(it) } ?: Image(emptyList()),
            json.optJSONObject("meta")?.let { Meta(it) }
        )
    }
}
