/*
 * Static collection helpers on CollectionExt, plus a few top-level extension functions that
 * forward to them. Most helpers either build a fresh ArrayList, ArrayMap or String from their
 * input, or change the passed collection or map in place. The only shared state is a per-thread
 * StringBuilder that join reuses from call to call.
 */
package com.vk.core.extensions

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import java.util.Collections

object CollectionExt {

    // Null elements are skipped instead of being mixed into the hash.
    fun <E> listHashCode(list: ArrayList<E>?) = list?.fold(1) { acc, next -> if (next != null) acc * 31 + next.hashCode() else acc } ?: 0

    /**
     * Uses indexOf, so the first equal element wins and -1 becomes null.
     */
    fun <T> indexOfOrNull(collection: Collection<T>, elem: T) = collection.indexOf(elem).let {
        if (it == -1) null else it
    }

    /**
     * Each thread gets its own builder, so join calls on different threads never share a buffer.
     */
    private val sharedBuilder = object : ThreadLocal<StringBuilder>() {
        override fun initialValue(): StringBuilder = StringBuilder()
    }

    fun <E> join(
        collection: Collection<E>,
        separator: String,
        transform: ((E) -> Any)? = null
    ): String {
        if (collection.isEmpty()) {
            return ""
        } else {
            val builder = sharedBuilder.get()!!
            // Clears whatever the previous join on this thread left in the builder.
            builder.setLength(0)
            collection.forEach { element ->
                builder.append(transform?.invoke(element) ?: element)
                builder.append(separator)
            }
            // Drops the separator added after the last element, e.g. [a, b] with ", " builds "a,
            // b, " and is cut to "a, b".
            builder.setLength(builder.length - separator.length)
            return builder.toString()
        }
    }

    /**
     * Returns the very same instance when it already is an ArrayList, so changes to the result
     * reach the caller's collection.
     */
    fun <T> toArrayList(collection: Collection<T>) =
        collection as? ArrayList<T> ?: ArrayList(collection)

    /**
     * Values come out in the map's index order.
     */
    fun <K, V> valuesList(map: SimpleArrayMap<K, V>): List<V> = if (map.isEmpty) emptyList() else ArrayList<V>(
        map.size()
    ).apply {
        for (i in 0 until map.size()) {
            add(map.valueAt(i))
        }
    }

    /**
     * Splits into consecutive chunks of count, e.g. 12 elements with count 5 give sizes 5, 5 and
     * 2; the chunks are subList views over one private copy, and a count of zero or less throws.
     */
    fun <T> chunked(collection: Collection<T>, count: Int) =
        when {
            count > 0 ->
                when {
                    collection.size < count -> listOf(ArrayList<T>(collection))
                    else ->
                        ArrayList(collection).let { list ->
                            ArrayList<List<T>>(collection.size / count + 1).apply {
                                (0 until list.size step count).forEach { listStart ->
                                    add(list.subList(listStart, Math.min(listStart + count, list.size)))
                                }
                            }
                        }
                }

            else ->
                throw IllegalArgumentException("Count < 0: ${count}")
        }

    fun <E> copyList(list: List<E>) = ArrayList(list)

    /**
     * A read-only view: later changes to the underlying map still show through.
     */
    fun <K, V> asUnmodifiableMap(map: Map<K, V>): Map<K, V> = Collections.unmodifiableMap(map)

    fun <E> addIf(
        collection: MutableCollection<E>,
        element: E,
        condition: Boolean
    ) {
        if (condition) {
            collection.add(element)
        }
    }

    fun <E> addAllIf(
        collection: MutableCollection<E>,
        elements: Collection<E>,
        condition: Boolean
    ) {
        if (condition) {
            collection.addAll(elements)
        }
    }

    fun <E> removeWhere(
        collection: MutableCollection<E>,
        filter: (E) -> Boolean
    ) {
        // Removing through the iterator is what allows deleting while traversing.
        with(collection.iterator()) {
            while (hasNext()) {
                if (filter(next())) {
                    remove()
                }
            }
        }
    }

    fun <K, V> retainKeys(
        map: MutableMap<K, V>,
        keys: Collection<K>
    ) {
        // Removes each entry whose key is absent from keys, through the entry iterator.
        with(map.entries.iterator()) {
            while (hasNext()) {
                if (!keys.contains(next().key)) {
                    remove()
                }
            }
        }
    }

    /**
     * True when both are null or equal; otherwise compares sizes and then elements pairwise in
     * order.
     */
    fun <E> listsEqual(
        firstList: ArrayList<E>?,
        secondList: ArrayList<E>?
    ): Boolean = firstList == secondList || firstList != null && secondList != null && with(firstList) {
        size == secondList.size && !(0 until size).any { this[it] != secondList[it] }
    }

    fun <T> containsAny(
        collection: Collection<T>,
        elements: Collection<T>
    ): Boolean = elements.any { collection.contains(it) }

    /**
     * Equal sizes plus every key of first found in second mean the key sets match; values are
     * never compared.
     */
    fun <K, V> sameKeys(
        first: Map<K, V>,
        second: Map<K, V>
    ): Boolean = first.size == second.size && first.keys.all { second.containsKey(it) }

    /**
     * Keys come from transform, and a later element with the same key replaces an earlier one.
     */
    fun <E> associateByKey(
        collection: Collection<E>,
        transform: (E) -> Int
    ) = ArrayMap<Int, E>(collection.size).apply {
        collection.forEach { element -> put(transform(element), element) }
    }

    fun <E> removeItemIf(
        collection: MutableCollection<E>,
        element: E,
        condition: Boolean
    ) {
        if (condition) {
            collection.remove(element)
        }
    }

    /**
     * Clears first, so passing the collection itself as elements leaves it empty.
     */
    fun <E> replaceAll(
        collection: MutableCollection<E>,
        elements: Collection<E>
    ) {
        collection.clear()
        collection.addAll(elements)
    }
}

/**
 * Extension forms that delegate to CollectionExt unchanged.
 */
fun <E> Collection<E>.join(separator: String, transform: ((E) -> Any)? = null) = CollectionExt.join(this, separator, transform)

fun <T> Collection<T>.toArrayList() = CollectionExt.toArrayList(this)

fun <E> Collection<E>.associateByKey(transform: (E) -> Int) = CollectionExt.associateByKey(this, transform)

fun <E> List<E>.copy() = CollectionExt.copyList(this)
