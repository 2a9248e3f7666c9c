package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.fave.Favable
import com.vk.libvideo.autoplay.AutoPlay
import com.vk.libvideo.autoplay.AutoPlayInstanceHolder

/**
 * A video attached to a post or message; it can be bookmarked. Equal when the videos are.
 */
class VideoAttachment(@JvmField val videoFile: VideoFile) : Attachment(), Favable {

    /** The autoplay media of this video that the lists share, or null when it has none. */
    val autoPlay: AutoPlay? get() = AutoPlayInstanceHolder.instance[videoFile]

    /** A list already plays this video on its own. */
    val isAutoPlayAvailable: Boolean get() = autoPlay != null

    /**
     * The bookmark state lives on the VideoFile, so every attachment holding that same file sees a
     * change made here.
     */
    override fun isFaved() = videoFile.isFavorite

    override fun setFaved(favorite: Boolean) {
        videoFile.isFavorite = favorite
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(videoFile)
    }

    /**
     * Equality and the hash are those of the video file.
     */
    override fun equals(other: Any?) = other is VideoAttachment && other.videoFile == videoFile

    override fun hashCode() = videoFile.hashCode()

    /**
     * This uses videoId, giving for example "video5_9" for owner 5 and video 9.
     */
    override fun toString() = "video${videoFile.ownerId}_${videoFile.videoId}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VideoAttachment> {
            // The !! turns a missing video into a NullPointerException.
            override fun createFromSerializer(s: Serializer) =
                VideoAttachment(s.readStreamParcelable<VideoFile>(VideoFile::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<VideoAttachment>(size)
        }
    }
}
