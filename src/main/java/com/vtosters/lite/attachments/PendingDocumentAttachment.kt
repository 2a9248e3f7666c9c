package com.vtosters.lite.attachments

import android.net.Uri
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vtosters.lite.upload.Upload
import java.io.File

/**
 * A picked file that is to be uploaded as a document: its name, its uri, size, thumb (the file
 * itself for a picture or video, else empty), owner, upload id and extension.
 */
class PendingDocumentAttachment(
    @JvmField val fileName: String?,
    @JvmField val uri: String,
    @JvmField val size: Int,
    @JvmField val thumb: String,
    @JvmField val ownerId: Int,
    @JvmField val uploadId: Int,
    @JvmField val ext: String
) : Attachment() {

    init {
        // Set at construction, so every instance counts as not yet uploaded, including one read
        // back from a stream.
        isPending = true
    }

    /**
     * The field order must match the constructor arguments in createFromSerializer.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(fileName)
        s.writeString(uri)
        s.writeInt(size)
        s.writeString(thumb)
        s.writeInt(ownerId)
        s.writeInt(uploadId)
        s.writeString(ext)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PendingDocumentAttachment> {
            // Only fileName may be null here. A null uri, thumb or ext throws through the !!.
            override fun createFromSerializer(s: Serializer) = PendingDocumentAttachment(
                s.readString(), s.readString()!!, s.readInt(), s.readString()!!, s.readInt(), s.readInt(), s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PendingDocumentAttachment>(size)
        }

        /** The file at [path], as the file picker returns it; its extension is what follows the last dot. */
        @JvmStatic
        fun fromFilePath(path: String): PendingDocumentAttachment {
            // For a file that does not exist, length() is 0, so size becomes 0.
            val file = File(path)
            // The thumb is empty and the owner is 0. Each call takes a fresh upload id. For the
            // extension, "a.tar.gz" gives "gz" and a name with no dot gives "".
            return PendingDocumentAttachment(file.name, Uri.fromFile(file).toString(), file.length().toInt(), "", 0,
                Upload.nextId(), file.name.substringAfterLast('.', ""))
        }
    }
}
