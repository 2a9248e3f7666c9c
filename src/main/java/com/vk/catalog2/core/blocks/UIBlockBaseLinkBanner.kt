/*
 * Catalog block for a link banner that holds a TagLink, a grid item type, an optional owner and an
 * optional video, and exposes that video for autoplay through videoFile. The four extra fields are
 * written after the base fields in the order link, item type, owner, video, and the Serializer
 * constructor reads them back in that same order. Equality and hashing cover the link, item type
 * and owner but not the video.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.api.dto.layout.GridItemType
import com.vk.catalog2.core.ui.CatalogAutoPlayVideoProvider
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.TagLink
import java.util.Objects

class UIBlockBaseLinkBanner : UIBlock, CatalogAutoPlayVideoProvider {

    public constructor(serializer: Serializer) : super(serializer) {
        // The link is required, so the assertion throws if the stream has none; owner and video
        // may come back null.
        link = serializer.readStreamParcelable<TagLink>(TagLink::class.java.classLoader)!!
        // The item type is stored as its id string and is rebuilt with GridItemType.fromId.
        itemType = GridItemType.fromId(serializer.readString())
        owner = serializer.readStreamParcelable(ContentOwner::class.java.classLoader)
        video = serializer.readStreamParcelable(VideoFile::class.java.classLoader)
    }

    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        link: TagLink,
        video: VideoFile?,
        itemType: GridItemType,
        owner: ContentOwner?
    ) : super(blockId, viewType, dataType, title, size, tags, isEditable = hidden) {
        this.link = link
        this.itemType = itemType
        this.owner = owner
        this.video = video
    }

    val link: TagLink

    val itemType: GridItemType

    val owner: ContentOwner?

    override val videoFile: VideoFile?
        get() = video

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeStreamParcelable(link)
        serializer.writeString(itemType.id)
        serializer.writeStreamParcelable(owner)
        serializer.writeStreamParcelable(video)
    }

    /**
     * Copies the link, video and owner, keeps the same item type, and takes a fresh sortOrder from
     * the counter.
     */
    override fun copy(): UIBlockBaseLinkBanner {
        return UIBlockBaseLinkBanner(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            link.copy(),
            video?.copy(),
            itemType,
            owner?.copy()
        )
    }

    /**
     * Two blocks that differ only in video or sortOrder compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is UIBlockBaseLinkBanner &&
                isEqual(
                    this,
                    other
                ) &&
                link == other.link &&
                itemType == other.itemType &&
                owner == other.owner
    }

    override fun hashCode(): Int {
        return Objects.hash(
            hash(
                this
            ), link, itemType, owner
        )
    }

    override fun toString(): String {
        return "BASE_LINK_BANNER[$blockId]"
    }

    /**
     * The key is the block id, unlike the banner block, whose key comes from the banner.
     */
    override val key: String
        get() = blockId

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<UIBlockBaseLinkBanner?> =
            object : Serializer.Creator<UIBlockBaseLinkBanner?> {

                override fun createFromSerializer(serializer: Serializer): UIBlockBaseLinkBanner {
                    return UIBlockBaseLinkBanner(
                        serializer
                    )
                }

                override fun newArray(size: Int): Array<UIBlockBaseLinkBanner?> {
                    return arrayOfNulls(size)
                }
            }
    }

    val video: com.vk.dto.common.VideoFile?
}
