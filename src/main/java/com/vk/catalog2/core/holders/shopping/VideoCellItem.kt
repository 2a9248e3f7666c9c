/*
 * Grid cell item for a video link that adds the matched video; as a data class, equality compares
 * all four fields.
 */
package com.vk.catalog2.core.holders.shopping

import com.vk.catalog2.core.blocks.ContentOwner
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.TagLink

data class VideoCellItem(
    override val blockId: String?,
    override val link: TagLink?,
    val video: VideoFile?,
    override val contentOwner: ContentOwner?
) : CellItem(blockId, link, contentOwner)
