/*
 * Wraps a VideoFile as an attachment whose favorite state and stream form both belong to the
 * video. setFaved writes through to the video, and the stream holds only the video.
 */
package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.fave.Favable

/**
 * A link card that plays a video; bookmarked as its video.
 */
class VideoSnippetAttachment(val video: VideoFile) : Attachment(), Favable {

    override fun isFaved() = video.isFavorite

    override fun setFaved(favorite: Boolean) {
        video.isFavorite = favorite
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(video)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VideoSnippetAttachment> {
            // Reads back the single video that serializeTo wrote; !! throws if the read gives
            // null.
            override fun createFromSerializer(s: Serializer) =
                VideoSnippetAttachment(s.readStreamParcelable<VideoFile>(VideoFile::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<VideoSnippetAttachment>(size)
        }
    }
}
