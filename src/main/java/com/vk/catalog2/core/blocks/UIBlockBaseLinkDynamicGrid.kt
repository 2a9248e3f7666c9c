/*
 * Holds a catalog block that points at content through tag links instead of carrying it, along
 * with loaded videos, a grid layout, an item type and content owners. An instance comes either
 * from a Serializer stream or from explicit values. serializeTo writes the fields in the same
 * order the stream constructor reads them, so the two must change together. videoFile joins the
 * links with the videos to pick one video, and copy, equals and hashCode all cover the same five
 * fields plus the base block state.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.api.dto.layout.CatalogGridLayout
import com.vk.catalog2.core.api.dto.layout.GridItemType
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.ui.CatalogAutoPlayVideoProvider
import com.vk.core.extensions.copy
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.ContentType
import com.vk.dto.tags.TagLink
import java.util.Objects

/**
 * tagLinks - это список ссылок на объекты, которые надо отобразить, а не их полные данные
 */
class UIBlockBaseLinkDynamicGrid : UIBlock, CatalogAutoPlayVideoProvider {

    val tagLinks: List<TagLink>
    val videos: List<VideoFile>
    val layout: GridLayout
    val itemType: GridItemType
    val owners: List<ContentOwner>

    /**
     * Reads in the order serializeTo writes: base fields, tagLinks, videos, layout, item type id,
     * then owners. A null tagLinks, videos or layout throws through !!, while owners tolerates
     * both a null list and null entries.
     */
    constructor(s: Serializer) : super(s) {
        tagLinks = s.readTypedList(TagLink.CREATOR)!!
        videos = s.readTypedList(VideoFile.CREATOR)!!
        layout = s.readStreamParcelable<GridLayout>(GridLayout::class.java.classLoader)!!
        // The type round-trips through its string id, matching the itemType.id written by
        // serializeTo.
        itemType = GridItemType.fromId(s.readString())
        // A missing owners list becomes empty and null elements are dropped.
        owners = s.readTypedList(ContentOwner.CREATOR)?.filterNotNull() ?: emptyList()
    }

    /**
     * The title, size, tags and hidden parameters are forwarded unchanged to ref, ownerId,
     * reactOnEvents and isEditable of the base block.
     */
    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        tagLinks: List<TagLink>,
        videos: List<VideoFile>,
        layout: GridLayout,
        itemType: GridItemType,
        owners: List<ContentOwner>
    ) : super(
        blockId = blockId,
        viewType = viewType,
        dataType = dataType,
        ref = title,
        ownerId = size,
        reactOnEvents = tags,
        isEditable = hidden
    ) {
        this.tagLinks = tagLinks
        this.videos = videos
        this.layout = layout
        this.itemType = itemType
        this.owners = owners
    }

    /**
     * Uses the block id, so two grids with the same blockId share a key.
     */
    override val key: String
        get() = blockId

    // The first video among the linked targets that is present in the loaded videos
    override val videoFile: VideoFile? get() {
        // Links without a target are skipped, and a video target counts only if a loaded video
        // matches both owner and item id; with no match the result is null.
        return tagLinks.mapNotNull { it.targetObj }
            .filter { it.type == ContentType.VIDEO }
            .mapNotNull { target -> videos.find { it.ownerId == target.ownerId && it.videoId == target.itemId } }
            .firstOrNull()
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeTypedList(tagLinks)
        s.writeTypedList(videos)
        s.writeStreamParcelable(layout)
        s.writeString(itemType.id)
        s.writeTypedList(owners)
    }

    /**
     * Rebuilds the block from the same base values, with the three lists and the layout passed
     * through their copy functions.
     */
    override fun copy(): UIBlockBaseLinkDynamicGrid = UIBlockBaseLinkDynamicGrid(
        blockId = blockId,
        viewType = viewType,
        dataType = dataType,
        title = ref,
        size = ownerId,
        tags = reactOnEvents,
        hidden = isEditable,
        tagLinks = tagLinks.copy(),
        videos = videos.copy(),
        layout = layout.copy(),
        itemType = itemType,
        owners = owners.copy()
    )

    /**
     * Anything that is not this class, null included, is unequal; otherwise base equality from
     * UIBlock.isEqual and every listed field must match, with lists compared element by element in
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is UIBlockBaseLinkDynamicGrid) return false
        return UIBlock.isEqual(this, other) &&
                tagLinks == other.tagLinks &&
                videos == other.videos &&
                layout == other.layout &&
                itemType == other.itemType &&
                owners == other.owners
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal blocks hash equally.
        return Objects.hash(UIBlock.hash(this), tagLinks, videos, layout, itemType, owners)
    }

    override fun toString(): String {
        // Only the id appears, e.g. blockId abc gives BASE_LINK_GRID[abc].
        return "BASE_LINK_GRID[${blockId}]"
    }


    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockBaseLinkDynamicGrid> {
            override fun createFromSerializer(s: Serializer) = UIBlockBaseLinkDynamicGrid(s)
            override fun newArray(size: Int): Array<UIBlockBaseLinkDynamicGrid?> = arrayOfNulls(size)
        }
    }
}
