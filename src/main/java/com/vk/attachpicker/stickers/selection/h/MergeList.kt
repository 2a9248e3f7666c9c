/*
 * Presents several appended lists as one read-only sequence without copying them: size adds up the
 * part sizes, and get walks the parts in the order they were added.
 */
package com.vk.attachpicker.stickers.selection.h

import java.util.AbstractList
import java.util.Collections
import java.util.LinkedList

class MergeList<T> : AbstractList<T>() {

    private val sublists = LinkedList<List<T>>()

    override val size: Int
        get() {
            var size = 0
            for (list in sublists)
                size += list.size
            return size
        }

    fun addItem(item: T) {
        addSublist(Collections.singletonList(item))
    }

    fun addSublist(list: List<T>) {
        sublists.add(list)
    }

    /**
     * Walks the sublists, adding each skipped size to offset. For example, with sublists of sizes
     * 2 and 3, index 3 lands at position 1 of the second sublist.
     */
    override fun get(index: Int): T {
        var offset = 0
        for (list in sublists) {
            if (index - offset < list.size) {
                return list[index - offset]
            }
            offset += list.size
        }
        throw IndexOutOfBoundsException()
    }
}
