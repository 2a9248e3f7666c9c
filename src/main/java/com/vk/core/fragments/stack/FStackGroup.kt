package com.vk.core.fragments.stack

import com.vk.core.fragments.FragmentEntry
import com.vk.core.fragments.FragmentImpl
import com.vk.core.serialize.Serializer

/**
 * The navigation stacks, one for each root screen class; the last one is the current. An entry
 * whose arguments name a root class goes to that root's stack, any other onto the current stack.
 */
class FStackGroup private constructor(private val stacks: ArrayList<FStack>) : Serializer.StreamParcelableAdapter() {

    /**
     * Replaying selectStack rebuilds the stacks in the restored order.
     */
    constructor(restoredEntries: List<FragmentEntry>) : this(ArrayList<FStack>()) {
        for (entry in restoredEntries) {
            selectStack(entry)
        }
    }

    /** Every entry of every stack: what back can go through. */
    val stackCount: Int get() = stacks.sumBy { it.size }

    val currentStack: FStack
        get() {
            // Never empty afterwards, so there is always a current stack.
            if (stacks.isEmpty()) stacks.add(FStack(null))
            return stacks.last()
        }

    fun containsRoot(rootClass: Class<out FragmentImpl>?): Boolean =
        rootClass != null && stacks.any { it.root?.getFragmentClass() == rootClass }

    /** Puts the entry on its root's stack (made when missing) and makes that stack current. */
    fun selectStack(entry: FragmentEntry) {
        val rootClass = entry.getRootFragmentClass()
        val stack = if (rootClass == null) currentStack else {
            stacks.firstOrNull { it.root?.getFragmentClass() == rootClass } ?: FStack(null).also { stacks.add(it) }
        }
        moveToTop(stack)
        if (stack.root == null) stack.root = entry
        // Selecting the top entry again does not push it twice.
        if (stack.top != entry) stack.add(entry)
    }

    /** Makes the stack of root's class current, made with root when missing, and hands it to block. */
    fun updateStacks(root: FragmentEntry?, block: (FStack) -> Unit) {
        // A null root changes nothing, and block is not called.
        val stack = rootStack(root ?: return)
        moveToTop(stack)
        block(stack)
    }

    /**
     * The root also counts, even after it has been popped from the entries.
     */
    fun stackFor(entry: FragmentEntry?): FStack? =
        if (entry == null) null else stacks.firstOrNull { it.contains(entry) || it.root == entry }

    /** Pops the entries above entry in its stack, makes that stack current and gives the popped. */
    fun takeStack(entry: FragmentEntry?): List<FragmentEntry> {
        val stack = stackFor(entry) ?: return emptyList()
        val taken = ArrayList<FragmentEntry>()
        // Pops down to entry, newest first; when entry is only the stack's root, every entry is
        // taken.
        while (!stack.isEmpty && stack.top != entry) {
            stack.pop()?.let { taken.add(it) }
        }
        moveToTop(stack)
        return taken
    }

    /** Brings the entry to the top of its stack, and its stack to the top of the group. */
    fun moveStackToTop(entry: FragmentEntry?) {
        if (entry == null) return
        val stack = stackFor(entry) ?: return
        // Only an entry still in the stack moves; a root that was popped is not pushed again.
        if (stack.remove(entry)) stack.add(entry)
        moveToTop(stack)
    }

    /** Takes the entry out of whichever stack holds it; an emptied stack goes too. */
    fun removeStack(entry: FragmentEntry) {
        val stack = stacks.firstOrNull { it.contains(entry) } ?: return
        stack.remove(entry)
        // The current stack stays even when empty, so currentStack keeps returning it.
        if (stack.isEmpty && stack !== stacks.last()) stacks.remove(stack)
    }

    /** After the current stack lost its top: an emptied current stack gives way to the one below. */
    fun popCurrentEntry() {
        // At least one stack is always kept.
        if (stacks.size > 1 && stacks.last().isEmpty) {
            stacks.removeAt(stacks.size - 1)
        }
    }

    fun collectEntries(out: MutableList<FragmentEntry>) {
        for (stack in stacks) out.addAll(stack.list)
    }

    /**
     * Matched by fragment class, not by the entry itself.
     */
    private fun rootStack(root: FragmentEntry): FStack =
        stacks.firstOrNull { it.root?.getFragmentClass() == root.getFragmentClass() }
            ?: FStack(root).also { stacks.add(it) }

    private fun moveToTop(stack: FStack) {
        // Compared by identity, not equality.
        if (stacks.lastOrNull() !== stack) {
            stacks.remove(stack)
            stacks.add(stack)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeList(stacks)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FStackGroup> {
            override fun createFromSerializer(s: Serializer): FStackGroup =
                FStackGroup(ArrayList(s.readList<FStack>(FStack::class.java.classLoader) ?: emptyList()))

            override fun newArray(size: Int) = arrayOfNulls<FStackGroup>(size)
        }
    }
}
