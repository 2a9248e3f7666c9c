/*
 * Adds collection-style helpers to Android's sparse arrays: copying, merging, re-keying,
 * filtering, mapping, key and value views, and bridges to Kotlin's Iterable and Collection. Each
 * helper walks entries by index from 0 to size() - 1, which is ascending key order; an empty array
 * gives the range 0..-1 and no iterations. The Iterable, Collection and toList views all go
 * through valueIterator, which builds a fresh SparseArrayExt cursor each time.
 */
@file:JvmName("SparseArrayExtensions")

package com.vk.core.extensions

import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.collection.ArraySet

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "RedundantLambdaArrow", "unused")
private val emptyArray: SparseArray<Any> = EmptySparseArray()

/**
 * Every call returns the same shared instance, cast unchecked to the requested type.
 */
fun <T> emptyArray() = emptyArray as SparseArray<T>

/**
 * Entries of fromArray overwrite same-key entries already here; returns this for chaining.
 */
fun <V> SparseArray<V>.putAll(fromArray: SparseArray<V>): SparseArray<V> {
    for (i in 0..fromArray.size() - 1) {
        put(fromArray.keyAt(i), fromArray.valueAt(i))
    }
    return this
}

/**
 * Values whose selector returns null are dropped; if two values get the same new key, the one at
 * the higher old key wins, so old keys 1 and 3 both mapping to 7 keep the value from 3.
 */
fun <V : Any> SparseArray<V>.reindexBy(keySelector: (V) -> Int?): SparseArray<V> {
    val result = SparseArray<V>(size())
    for (i in 0..size() - 1) {
        val value = valueAt(i)
        val key = keySelector(value)
        if (key != null) {
            result.put(key, value)
        }
    }
    return result
}

fun SparseBooleanArray.putAll(fromArray: SparseBooleanArray): SparseBooleanArray {
    for (i in 0..fromArray.size() - 1) {
        put(fromArray.keyAt(i), fromArray.valueAt(i))
    }
    return this
}

/**
 * The argument is looked up as a key, not a position; a null argument or an absent key gives null.
 */
fun <T> SparseArray<T>.getOrNull(index: Int?): T? {
    return if (index != null) get(index) else null
}

fun <T> LongSparseArray<T>.put(key: Long, value: T) {
    put(key, value)
}

fun <T> SparseArray<T>.put(key: Int, value: T) {
    put(key, value)
}

fun SparseBooleanArray.put(key: Int, value: Boolean) {
    put(key, value)
}

fun SparseIntArray.put(key: Int, value: Int) {
    put(key, value)
}

fun <V> SparseArray<V>.isEmpty() = size() == 0

fun <V> SparseArray<V>.isNotEmpty() = size() > 0

fun SparseArray<*>.containsKey(key: Int) = indexOfKey(key) >= 0

fun SparseArray<*>.notContainsKey(key: Int) = !containsKey(key)

fun <T> SparseArray<T>.plus(
    other: SparseArray<T>
): SparseArray<T> {
    // On a shared key the entry from other wins, since it is copied second.
    val result = SparseArray<T>(size() + other.size())
    result.putAll(this)
    result.putAll(other)
    return result
}

/**
 * Keys are kept as they are; only values are tested.
 */
fun <T> SparseArray<T>.filterValues(predicate: (T) -> Boolean): SparseArray<T> {
    val result = SparseArray<T>()
    for (i in 0..size() - 1) {
        val key = keyAt(i)
        val value = valueAt(i)
        if (predicate(value)) {
            result.put(key, value)
        }
    }
    return result
}

fun <V, R> SparseArray<V>.mapValues(transform: (V) -> R): SparseArray<R> {
    var result = SparseArray<R>(size())
    for (i in 0..size() - 1) {
        result.put(keyAt(i), transform(valueAt(i)))
    }
    return result
}

/**
 * Checked by position, so -1 or size() gives null instead of throwing.
 */
fun <V> SparseArray<V>.keyAtOrNull(index: Int): Int? {
    return if (index < size() && index >= 0) keyAt(index) else null
}

val <V> SparseArray<V>.valueIterator: Iterator<V>
    get() = SparseArrayExt(this)

fun <V> SparseArray<V>.toList() = asIterable().toList()

fun SparseArray<*>.keySet(): Set<Int> {
    var set = ArraySet<Int>(size())
    for (i in 0..size() - 1) {
        set.add(keyAt(i))
    }
    return set
}

fun <V> SparseArray<V>.valuesList(): List<V> {
    var result = ArrayList<V>(size())
    for (i in 0..size() - 1) {
        result.add(valueAt(i))
    }
    return result
}

fun <V> SparseArray<V>.asCollection(): Collection<V> = object : AbstractCollection<V>() {
    // contains scans the values one by one, so it takes linear time.
    override fun contains(element: V) = this@asCollection.asIterable().contains(element)
    override fun containsAll(elements: Collection<V>) = elements.all { contains(it) }
    override fun isEmpty() = this@asCollection.size() == 0
    override val size: Int get() = this@asCollection.size()
    override fun iterator() = this@asCollection.asIterable().iterator()
}

fun <V> SparseArray<V>.asIterable(): Iterable<V> = object : Iterable<V> {
    // Each iterator() call builds a new cursor, so every pass starts from the first value.
    override fun iterator(): Iterator<V> = valueIterator
}

fun <T> SparseArray<T>.putItem(key: Int, value: T) = put(key, value)

fun <T> LongSparseArray<T>.putLong(key: Long, value: T) = put(key, value)

operator fun <T> LongSparseArray<T>.set(key: Long, value: T) = put(key, value)

fun putAllBooleans(target: SparseBooleanArray, from: SparseBooleanArray) = target.putAll(from)

fun isEmpty2(array: SparseArray<*>) = array.isEmpty()
