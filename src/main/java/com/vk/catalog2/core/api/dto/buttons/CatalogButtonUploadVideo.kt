/*
 * Holds button data made of a title and an owner id, which is stored through a Serializer and
 * compared by value. The write order in serializeTo, a string then an int, must match the read
 * order in createFromSerializer.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

class CatalogButtonUploadVideo(
    val title: String,
    val ownerId: Int
) : CatalogButton() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeInt(ownerId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogButtonUploadVideo) return false
        if (title != other.title) return false
        if (ownerId != other.ownerId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // The Int owner id serves as its own hash, so a title hash h and ownerId 5 give 31 * h +
        // 5.
        result = 31 * result + ownerId
        return result
    }

    override fun toString(): String {
        return "CatalogButtonUploadVideo(title=$title, ownerId=$ownerId)"
    }

    companion object CREATOR : Serializer.Creator<CatalogButtonUploadVideo> {
        override fun createFromSerializer(s: Serializer): CatalogButtonUploadVideo {
            return CatalogButtonUploadVideo(
                title = s.readString().orEmpty(),
                ownerId = s.readInt()
            )
        }

        override fun newArray(size: Int): Array<CatalogButtonUploadVideo?> = arrayOfNulls(size)
    }
}
