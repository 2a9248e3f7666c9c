/*
 * Holds one video album as a catalog block, written after the UIBlock base data and rebuilt from
 * it through CREATOR. serializeTo and the Serializer constructor must keep the same field order,
 * and a stream with no album fails on read because album is not nullable.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.dto.video.VideoAlbum
import java.util.Objects

/**
 * One video album of a block.
 */
class UIBlockVideoAlbum : UIBlock {
    val album: VideoAlbum

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        album: VideoAlbum,
        isEditable: Boolean
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.album = album
    }

    constructor(s: Serializer) : super(s) {
        album = s.readStreamParcelable(VideoAlbum::class.java.classLoader)!!
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(album)
    }

    override val key: String
        get() = "${album.ownerId}_${album.id}"

    override fun copy(): UIBlockVideoAlbum =
        UIBlockVideoAlbum(blockId, viewType, dataType, ref, ownerId, reactOnEvents, album.copy(), isEditable)

    override fun equals(other: Any?): Boolean = other is UIBlockVideoAlbum && isEqual(this, other) && album == other.album

    override fun hashCode(): Int = Objects.hash(hash(this), album)

    override fun toString(): String = "VideoAlbum[${album.title}]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockVideoAlbum> {
            override fun createFromSerializer(s: Serializer) = UIBlockVideoAlbum(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockVideoAlbum>(size)
        }
    }
}
