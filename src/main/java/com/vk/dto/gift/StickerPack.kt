/*
 * Holds a sticker pack's title, description and author, built from JSON or a Parcel, with a
 * case-insensitive text match over all three fields.
 */
package com.vk.dto.gift

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class StickerPack(
        private var title: String? = null,
        private var description: String? = null,
        private var author: String? = null
) : Parcelable {

    /**
     * Lowercases the query and each non-null field, and returns true at the first field that
     * contains it; for example "cat" matches the title "Funny Cats". Null fields never match.
     */
    fun matchesQuery(query: String): Boolean {
        val q = query.toLowerCase()
        if (title?.toLowerCase()?.contains(q) == true) return true
        if (description?.toLowerCase()?.contains(q) == true) return true
        if (author?.toLowerCase()?.contains(q) == true) return true
        return false
    }

    /**
     * The write order (title, description, author) must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(author)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "StickerPack(title=$title, description=$description, author=$author)"
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares all three fields; null equals only null, and in hashCode a null field adds 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerPack) return false
        return title == other.title && description == other.description
                && author == other.author
    }

    companion object CREATOR : Parcelable.Creator<StickerPack> {
        override fun createFromParcel(parcel: Parcel): StickerPack {
            return StickerPack(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<StickerPack?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun fromJson(json: JSONObject): StickerPack = StickerPack(
                title = json.optString("title"),
                description = json.optString("description"),
                author = json.optString("author")
        )
    }

}
