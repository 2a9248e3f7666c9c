/*
 * Wraps a Document as a media attachment. It is written as one stream parcelable and rebuilt from
 * that by CREATOR.
 */
package com.vtosters.lite.attachments

import com.vk.api.base.Document
import com.vk.core.serialize.Serializer
import com.vk.dto.common.AttachmentWithMedia

/** A document attached to a post or shown in the image viewer by its preview. */
class DocumentAttachment(@JvmField val document: Document) : AttachmentWithMedia() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(document)
    }

    /**
     * For example, owner 5 and id 7 give doc5_7.
     */
    override fun toString() = "doc${document.ownerId}_${document.id}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DocumentAttachment> {
            override fun createFromSerializer(s: Serializer) =
                DocumentAttachment(s.readStreamParcelable<Document>(Document::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<DocumentAttachment>(size)
        }
    }
}
