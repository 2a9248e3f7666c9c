package com.vk.im.engine.utils.collection

/**
 * A collection of ints (ids); the list and set kinds keep them in a list or in an insertion-ordered
 * set.
 */
abstract class IntCollection(protected val items: MutableCollection<Int>) {

    /** Takes each value of a collection in turn. */
    fun interface IntVisitor {
        fun accept(value: Int)
    }

    fun size() = items.size

    fun isEmpty() = items.isEmpty()

    fun isNotEmpty() = items.isNotEmpty()

    fun contains(value: Int) = items.contains(value)

    fun add(value: Int) = items.add(value)

    /**
     * Takes the other collection's values as they are, so adding a set to a list can bring in
     * duplicates.
     */
    fun addAll(values: IntCollection) = items.addAll(values.items)

    fun remove(value: Int) = items.remove(value)

    /**
     * Visits a copy, so the visitor may add or remove values while it runs.
     */
    fun forEach(visitor: IntVisitor) = items.toList().forEach { visitor.accept(it) }

    fun visit(visitor: IntVisitor) = forEach(visitor)

    fun toList(): List<Int> = items.toList()

    /**
     * A list and a set of the same kind of values are never equal, since their classes differ.
     */
    override fun equals(other: Any?) = other is IntCollection && javaClass == other.javaClass && items == other.items

    override fun hashCode() = items.hashCode()

    override fun toString() = items.toString()
}
