/*
 * Tells DiffUtil how two snapshots of catalog blocks differ, matching items by block key and
 * contents by full equality. When a tag is given, each comparison is logged along with both
 * blocks.
 */
package com.vk.catalog2.core.util

import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.log.L

class BlockListDiffCallback(
    private val oldList: List<UIBlock>,
    private val newList: List<UIBlock>,
    private val tag: String? = null
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Blocks with equal keys count as the same item even if their contents differ, and
        // areContentsTheSame then decides whether the item changed.
        val isSameId = old.key == new.key

        if (tag != null) {
            write("Catalog", "BLDC", tag, "isSameId:", isSameId, " (", old.key, " -> ", new.key, ") old:", old, "new:", new)
        }

        return isSameId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Uses full equality, so a difference in any compared field marks the pair as changed.
        val isEquals = old == new

        if (tag != null) {
            write("Catalog", "BLDC", tag, "isEquals:", isEquals, "old:", old, "new:", new)
        }

        return isEquals
    }

    companion object {
        private fun write(vararg args: Any?) {
            L.debug(*args)
        }
    }
}
