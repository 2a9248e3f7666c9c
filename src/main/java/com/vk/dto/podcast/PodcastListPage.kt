/*
 * Holds a titled page of podcast tracks so it can be carried through a Serializer stream, and any
 * of its three fields may be null.
 */
package com.vk.dto.podcast

import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack

class PodcastListPage(
    val id: String?,
    val title: String?,
    val tracks: ArrayList<MusicTrack>?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads the three fields in the order serializeTo writes them. CREATOR builds through this
     * constructor, so the two must change together.
     */
    constructor(serializer: Serializer) : this(
        id = serializer.readString(),
        title = serializer.readString(),
        tracks = serializer.readArrayList(MusicTrack.CREATOR)
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeStreamParcelableList(tracks)
    }

    companion object PodcastListPageCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<PodcastListPage> {
            override fun createFromSerializer(s: Serializer) = PodcastListPage(s)

            override fun newArray(size: Int): Array<PodcastListPage?> = arrayOfNulls(size)
        }
    }
}
