/*
 * Holds one artist and an optional play action as a catalog block that can be written to and read
 * back from a Serializer. Both constructors run the UIBlock base first and then set the two
 * fields. serializeTo writes the fields after the base data, in the order the Serializer
 * constructor reads them, so a new field must be added to both in step. Equality and hashing use
 * the base fields plus artist and playAction.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Artist
import java.util.Objects

/**
 * An artist's card, with the action that plays the artist's tracks.
 */
class UIBlockMusicArtist : UIBlock {
    val artist: Artist
    val playAction: UIBlockActionPlayAudiosFromBlock?

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        artist: Artist,
        playAction: UIBlockActionPlayAudiosFromBlock?
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.artist = artist
        this.playAction = playAction
    }

    constructor(s: Serializer) : super(s) {
        // If the stream holds no artist, this read fails with a NullPointerException, because
        // artist is not nullable; playAction below may come back null.
        artist = s.readStreamParcelable<Artist>(Artist::class.java.classLoader)!!
        playAction = s.readStreamParcelable<UIBlockActionPlayAudiosFromBlock>(UIBlockActionPlayAudiosFromBlock::class.java.classLoader)
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(artist)
        s.writeStreamParcelable(playAction)
    }

    override val key: String
        get() = artist.id

    /**
     * The copy gets the same artist and playAction instances, not copies of them.
     */
    override fun copy(): UIBlockMusicArtist =
        UIBlockMusicArtist(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, artist, playAction)

    override fun equals(other: Any?): Boolean =
        other is UIBlockMusicArtist &&
            UIBlock.isEqual(this, other) &&
            artist == other.artist &&
            playAction == other.playAction

    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), artist, playAction)

    override fun toString(): String = "Artist[${artist.name}]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockMusicArtist> {
            override fun createFromSerializer(s: Serializer) = UIBlockMusicArtist(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockMusicArtist>(size)
        }
    }
}
