/*
 * Builds IntArrayList collections from Kotlin collections and varargs, keeping order and
 * duplicates, with the list presized to the source's size.
 */
package com.vk.im.engine.utils.collection

object IntCollectionExt {
    @JvmStatic
    fun toIntCollection(values: Collection<Int>): IntCollection = values.toIntList()
}

fun intListOf(vararg values: Int): IntCollection = values.toList().toIntList()

/**
 * For example, intListOf(3, 3, 1) gives [3, 3, 1], because a list does not drop repeats.
 */
fun Collection<Int>.toIntList() = IntArrayList(size).also { list -> forEach { list.add(it) } }

/** The ids that the selector gives, nulls left out. */
fun <T> Collection<T>.mapToIntCollection(selector: (T) -> Int?): IntCollection =
    IntArrayList(size).also { list -> forEach { item -> selector(item)?.let { list.add(it) } } }
