/*
 * Names a track page to play, whether to shuffle it and a title to show. It goes through the
 * Serializer like the other blocks: the base data first, then musicTracksPageId, title and
 * isShuffle, read back in that same order. key, equals and hashCode all include the page id and
 * the shuffle flag, so an in-order button and a shuffled button for the same page count as
 * separate blocks.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * Plays the tracks of the block [musicTracksPageId], in order or shuffled.
 */
class UIBlockActionPlayAudiosFromBlock : UIBlockAction {
    val musicTracksPageId: String
    val title: String
    val isShuffle: Boolean

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        musicTracksPageId: String,
        title: String,
        isShuffle: Boolean
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.musicTracksPageId = musicTracksPageId
        this.title = title
        this.isShuffle = isShuffle
    }

    constructor(s: Serializer) : super(s) {
        // Null strings in the stream become empty ones, so both fields stay non-null after a read.
        musicTracksPageId = s.readString().orEmpty()
        title = s.readString().orEmpty()
        isShuffle = s.readBoolean()
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(musicTracksPageId)
        s.writeString(title)
        s.writeBoolean(isShuffle)
    }

    override val key: String
        get() = blockId + "_" + musicTracksPageId + "_" + isShuffle

    override fun copy(): UIBlockActionPlayAudiosFromBlock =
        UIBlockActionPlayAudiosFromBlock(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, musicTracksPageId, title, isShuffle)

    override fun equals(other: Any?): Boolean =
        other is UIBlockActionPlayAudiosFromBlock &&
            UIBlock.isEqual(this, other) &&
            musicTracksPageId == other.musicTracksPageId &&
            title == other.title &&
            isShuffle == other.isShuffle

    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), musicTracksPageId, title, isShuffle)

    override fun toString(): String = "ACTION[play $musicTracksPageId shuffled=$isShuffle]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionPlayAudiosFromBlock> {
            override fun createFromSerializer(s: Serializer) = UIBlockActionPlayAudiosFromBlock(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionPlayAudiosFromBlock>(size)
        }
    }
}
