/*
 * Wraps a Photo as an attachment and exposes its owner and id, read from the photo on each access.
 * It is written as one stream parcelable that CREATOR reads back, and equality and hash both come
 * from the photo.
 */
package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.photo.Photo

/**
 * A photo attached to a post, message or comment. Equal when the photos are.
 */
class PhotoAttachment(@JvmField val photo: Photo) : Attachment() {

    val ownerId: Int get() = photo.ownerId

    val id: Int get() = photo.id

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(photo)
    }

    override fun equals(other: Any?) = other is PhotoAttachment && other.photo == photo

    override fun hashCode() = photo.hashCode()

    /**
     * For example, owner 5 and id 7 give photo5_7.
     */
    override fun toString() = "photo${photo.ownerId}_${photo.id}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PhotoAttachment> {
            override fun createFromSerializer(s: Serializer) =
                PhotoAttachment(s.readStreamParcelable<Photo>(Photo::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<PhotoAttachment>(size)
        }
    }
}
