package com.vk.catalog2.core.holders.shopping

import com.vk.catalog2.core.blocks.ContentOwner
import com.vk.dto.tags.TagLink

/** A grid cell that shows a link's picture. */
data class ImageCellItem(
    override val blockId: String?,
    override val link: TagLink?,
    override val contentOwner: ContentOwner?
) : CellItem(blockId, link, contentOwner)
