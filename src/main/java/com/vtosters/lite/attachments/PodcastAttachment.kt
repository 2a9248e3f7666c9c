/*
 * Wraps a podcast episode with its optional owner and a local bookmark flag. serializeTo writes
 * the episode, then the owner, then the flag, and CREATOR reads them in that same order, so the
 * two must change in step.
 */
package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.fave.Favable
import com.vk.dto.music.MusicTrack
import com.vk.dto.newsfeed.Owner

/**
 * A podcast episode attached to a post, or saved in the bookmarks, with its owner. Equal when the
 * episodes are.
 */
class PodcastAttachment(val podcast: MusicTrack, val owner: Owner?) : Attachment(), Favable {
    /**
     * Starts false; it lives only in this object and is carried through serialization.
     */
    private var faved = false

    override val title: String get() = podcast.title ?: super.title

    override fun isFaved() = faved

    override fun setFaved(favorite: Boolean) {
        faved = favorite
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(podcast)
        s.writeStreamParcelable(owner)
        s.writeBoolean(faved)
    }

    /**
     * Only the episode counts here, not the owner or the flag, and hashCode matches that.
     */
    override fun equals(other: Any?) = other is PodcastAttachment && other.podcast == podcast

    override fun hashCode() = podcast.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PodcastAttachment> {
            // The episode must be present, or the !! throws, while a null owner is accepted. The
            // flag is set after construction because the constructor takes no flag.
            override fun createFromSerializer(s: Serializer) = PodcastAttachment(
                s.readStreamParcelable<MusicTrack>(MusicTrack::class.java.classLoader)!!,
                s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
            ).apply { faved = s.readBoolean() }

            override fun newArray(size: Int) = arrayOfNulls<PodcastAttachment>(size)
        }
    }
}
