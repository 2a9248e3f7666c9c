/*
 * Holds one video album, parses it from an API object and streams it through Serializer. The JSON
 * constructor fills an absent cover or privacy list with an empty value, and CREATOR does the same
 * for nulls read from a stream. serializeTo and CREATOR must keep the same field order.
 */
package com.vk.dto.video

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/**
 * A video album: its owner, title, cover sizes, how many videos it holds and who may see it.
 */
data class VideoAlbum(
    val id: Int,
    val ownerId: Int,
    val title: String,
    val count: Int,
    val updatedTime: Int,
    val image: Image,
    val privacy: List<String>,
    val isRestricted: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * A missing "image" array gives an empty Image; the strings of privacy.category become the
     * privacy list, or an empty list when either level is absent.
     */
    constructor(json: JSONObject) : this(
        json.optInt("id"),
        json.optInt("owner_id"),
        json.optString("title"),
        json.optInt("count"),
        json.optInt("updated_time"),
        json.optJSONArray("image")?.let { Image(it) } ?: Image(emptyList()),
        json.optJSONObject("privacy")?.optJSONArray("category")?.let { a -> List(a.length()) { a.optString(it) } }
            ?: emptyList(),
        json.optBoolean("restricted")
    )

    /**
     * The order here is the one CREATOR reads back.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeInt(count)
        s.writeInt(updatedTime)
        s.writeStreamParcelable(image)
        s.writeStringList(privacy)
        s.writeBoolean(isRestricted)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<VideoAlbum>() {
            override fun parse(json: JSONObject) = VideoAlbum(json)
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<VideoAlbum> {
            // Reads in serializeTo's order; a null title, image or list is replaced by an empty
            // one.
            override fun createFromSerializer(s: Serializer) = VideoAlbum(
                s.readInt(), s.readInt(), s.readString().orEmpty(), s.readInt(), s.readInt(),
                s.readStreamParcelable(Image::class.java.classLoader) ?: Image(emptyList()),
                s.readStringList().orEmpty(), s.readBoolean()
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoAlbum>(size)
        }
    }
}
