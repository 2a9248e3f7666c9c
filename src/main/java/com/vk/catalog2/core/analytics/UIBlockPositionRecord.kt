package com.vk.catalog2.core.analytics

import com.vk.catalog2.core.blocks.UIBlock

/**
 * A block of a list and its absolute position there, counting every item of the blocks above it.
 */
data class UIBlockPositionRecord(val position: Int, val block: UIBlock)
