/*
 * Carries a placeholder's content from the server to the screen and through the stream serializer.
 * fromJson reads the server's object, while serializeTo and CREATOR write and read the fields in
 * one fixed order.
 */
package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * What a placeholder block shows: a title, a picture, a text and up to two buttons.
 */
data class CatalogStateInfo(
    val id: String,
    val title: String,
    val image: Image,
    val content: String?,
    val text: String?,
    val buttons: List<CatalogButton>
) : Serializer.StreamParcelableAdapter() {

    /**
     * The order is id, title, image, content, text, buttons, and the reader in
     * createFromSerializer must keep it.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeStreamParcelable(image)
        s.writeString(content)
        s.writeString(text)
        s.writeList(buttons)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogStateInfo> {
            // A null id or title becomes an empty string, a null image an Image of an empty list,
            // and a null button list an empty one. content and text stay nullable.
            override fun createFromSerializer(s: Serializer) = CatalogStateInfo(
                s.readString().orEmpty(), s.readString().orEmpty(), s.readStreamParcelable(Image::class.java.classLoader) ?: Image(emptyList()),
                s.readString(), s.readString(), s.readArrayList<CatalogButton>(CatalogButton::class.java.classLoader).orEmpty()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogStateInfo>(size)
        }

        /**
         * content comes from the "description" key; both it and "text" are null when absent,
         * unlike id and title, which fall back to empty strings. The picture list is read from
         * "images", and listFromJson drops buttons of an unknown kind.
         */
        fun fromJson(json: JSONObject) = CatalogStateInfo(
            json.optString("id"),
            json.optString("title"),
            json.optJSONArray("images")?.let { Image(it) } ?: Image(emptyList()),
            json.optString("description", null),
            json.optString("text", null),
            CatalogButton.listFromJson(json.optJSONArray("buttons"))
        )
    }
}
