/*
 * Holds one music track as a catalog block, together with a list of further tracks and a chart id
 * taken from the track's chart info. Serialization writes the base block, then the track, the
 * track list and the chart id, and the serializer constructor reads them back in that same order.
 * The key comes from the track, so blocks for the same track share a key.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.CollectionExt
import com.vk.core.extensions.GeneralFunctions
import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack
import java.util.Objects

class UIBlockMusicTrack : UIBlock {

    val track: MusicTrack
    /**
     * Always an ArrayList that belongs to this block, because the constructor copies the given
     * subTracks into a new list.
     */
    val tracks: ArrayList<MusicTrack>
    val chartId: Int

    constructor(s: Serializer) : super(s) {
        // The !! throws when the stream has no track, whereas a missing track list becomes an
        // empty list.
        track = s.readStreamParcelable(MusicTrack::class.java.getClassLoader())!!
        tracks = s.readArrayList(MusicTrack::class.java.getClassLoader()) ?: arrayListOf()
        chartId = s.readInt()
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        data: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>?,
        isHidden: Boolean,
        track: MusicTrack,
        subTracks: List<MusicTrack>
    ) : super(id, viewType, data, title, size, tags, isEditable = isHidden) {
        this.track = track
        this.tracks = ArrayList(subTracks)
        val state = track.chartInfo
        // Without chart info the id is 0. For example, a track whose chartInfo.chartId is 5 gives
        // chartId 5, and a track with null chartInfo gives 0.
        this.chartId = if (state != null) state.chartId else 0
    }


    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(track)
        s.writeList(tracks)
        s.writeInt(chartId)
    }

    /**
     * chartId is not passed here; the constructor recomputes it from the copied track's chart
     * info.
     */
    override fun copy(): UIBlockMusicTrack {
        return UIBlockMusicTrack(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            track.copy(),
            CollectionExt.copyList(tracks)
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockMusicTrack && UIBlock.isEqual(this, other) &&
            track == other.track &&
            tracks == other.tracks &&
            chartId == other.chartId
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.hash(this), track, tracks, chartId)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(GeneralFunctions.simpleClassName(this))
        sb.append('<')
        sb.append(track.title)
        sb.append('>')
        return sb.toString()
    }

    override val key: String get() {
        return track.getTrackKey()
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<UIBlockMusicTrack> = object : Serializer.Creator<UIBlockMusicTrack> {
            override fun createFromSerializer(s: Serializer): UIBlockMusicTrack {
                return UIBlockMusicTrack(s)
            }

            override fun newArray(i: Int): Array<UIBlockMusicTrack?> {
                return arrayOfNulls(i)
            }
        }
    }
}
