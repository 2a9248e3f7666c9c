package com.vk.core.fragments.stack

import com.vk.core.fragments.FragmentEntry
import com.vk.core.serialize.Serializer

/**
 * One navigation stack: the entries opened from its root, the newest on top. The root stays known
 * when its entry is popped, so the stack can be shown again from it.
 */
class FStack(var root: FragmentEntry?) : Serializer.StreamParcelableAdapter() {
    private val entries = ArrayList<FragmentEntry>()

    val size: Int get() = entries.size

    val isEmpty: Boolean get() = entries.isEmpty()

    val top: FragmentEntry? get() = entries.lastOrNull()

    /**
     * The backing list itself, so it changes as entries are added or popped.
     */
    val list: List<FragmentEntry> get() = entries

    fun add(entry: FragmentEntry) {
        entries.add(entry)
    }

    /**
     * Null on an empty stack instead of throwing.
     */
    fun pop(): FragmentEntry? = if (entries.isEmpty()) null else entries.removeAt(entries.size - 1)

    fun contains(entry: FragmentEntry?): Boolean = entry != null && entries.contains(entry)

    fun remove(entry: FragmentEntry): Boolean = entries.remove(entry)

    override fun serializeTo(s: Serializer) {
        // Root first, then entries; CREATOR reads them back in the same order.
        s.writeParcelable(root)
        s.writeList(entries)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FStack> {
            override fun createFromSerializer(s: Serializer): FStack {
                val stack = FStack(s.readParcelable<FragmentEntry>(FragmentEntry::class.java.classLoader))
                // A missing list leaves the stack empty.
                s.readList<FragmentEntry>(FragmentEntry::class.java.classLoader)?.let { stack.entries.addAll(it) }
                return stack
            }

            override fun newArray(size: Int) = arrayOfNulls<FStack>(size)
        }
    }
}
