package com.vk.catalog2.core.blocks

/**
 * Ищет в дереве блоков [block], обходя его от корня к листьям, первый блок, удовлетворяющий [predicate].
 */
public fun find(block: UIBlock, predicate: (UIBlock) -> Boolean): UIBlock? {
    // Depth-first and pre-order: a parent that matches wins over any of its children.
    if (predicate(block)) {
        return block
    }

    // Only UIBlockList and UIBlockCatalog children are visited; other blocks are treated as
    // leaves.
    if (block is UIBlockList) {
        block.blocks.forEach { child ->
            find(child, predicate)?.let {
                return it
            }
        }
    }

    if (block is UIBlockCatalog) {
        block.blocks.forEach { child ->
            find(child, predicate)?.let {
                return it
            }
        }
    }

    return null
}
