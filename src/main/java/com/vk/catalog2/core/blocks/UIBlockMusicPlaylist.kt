/*
 * Wraps one music playlist as a catalog block so it can be written to and read back from a
 * Serializer, copied, compared and keyed. The base UIBlock state goes first through super, then
 * the playlist, so the serializer constructor must read in the same order that serializeTo writes.
 * The block's key comes from the playlist, not from the block id.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.GeneralFunctions
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Playlist
import java.util.Objects

class UIBlockMusicPlaylist : UIBlock {
    val playlist: Playlist

    constructor(s: Serializer) : super(s) {
        // The !! throws when the stream holds no playlist, because this block has no state without
        // one.
        playlist = s.readStreamParcelable<Playlist>(Playlist::class.java.getClassLoader())!!
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        data: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>?,
        isHidden: Boolean,
        playlist: Playlist
    ) : super(id, viewType, data, title, size, tags, isEditable = isHidden) {
        this.playlist = playlist
    }


    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(playlist)
    }

    /**
     * Rebuilds the block through the second constructor from the base fields and playlist.copy(),
     * instead of passing this block's playlist reference.
     */
    override fun copy(): UIBlockMusicPlaylist {
        return UIBlockMusicPlaylist(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            playlist.copy()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockMusicPlaylist && UIBlock.isEqual(this, other) && playlist == other.playlist
    }

    override fun hashCode(): Int {
        // Hashes the same two parts that equals compares, the base block and the playlist, so
        // equal blocks hash alike.
        return Objects.hash(UIBlock.hash(this), playlist)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(GeneralFunctions.simpleClassName(this))
        sb.append('<')
        sb.append(playlist.title)
        sb.append('>')
        return sb.toString()
    }

    /**
     * Blocks holding the same playlist share a key even when their block ids differ.
     */
    override val key: String get() {
        return playlist.getPlaylistKey()
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<UIBlockMusicPlaylist> = object : Serializer.Creator<UIBlockMusicPlaylist> {
            override fun createFromSerializer(s: Serializer): UIBlockMusicPlaylist {
                return UIBlockMusicPlaylist(s)
            }

            override fun newArray(i: Int): Array<UIBlockMusicPlaylist?> {
                return arrayOfNulls(i)
            }
        }
    }
}
