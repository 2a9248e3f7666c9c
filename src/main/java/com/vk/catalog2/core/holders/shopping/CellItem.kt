/*
 * Sealed base class whose nullable block id, link and owner every cell item carries.
 */
package com.vk.catalog2.core.holders.shopping

import com.vk.catalog2.core.blocks.ContentOwner
import com.vk.dto.tags.TagLink

sealed class CellItem(
    open val blockId: String?,
    open val link: TagLink?,
    open val contentOwner: ContentOwner?
)
