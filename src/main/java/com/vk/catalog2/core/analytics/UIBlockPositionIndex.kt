package com.vk.catalog2.core.analytics

import com.vk.catalog2.core.blocks.UIBlock

/**
 * The absolute positions of a list's blocks: each block starts after all the items of the blocks
 * above it, a block of several items ([itemCount], at least one) taking as many places.
 */
class UIBlockPositionIndex(private val itemCount: (UIBlock) -> Int) {
    private val records = HashMap<String, UIBlockPositionRecord>()

    fun update(blocks: List<UIBlock>) {
        // Records are rebuilt from scratch on every call, so a block no longer in the list has no
        // record afterwards.
        records.clear()
        var position = 0
        blocks.forEach { block ->
            records[block.key] = UIBlockPositionRecord(position, block)
            // A block reporting zero or fewer items still takes one place. Blocks of 3, 0 and 2
            // items start at 0, 3 and 4.
            position += maxOf(1, itemCount(block))
        }
    }

    fun findRecord(block: UIBlock): UIBlockPositionRecord? = records[block.key]
}
