package com.vk.core.extensions

import android.util.SparseArray

// Iterates over the values of a SparseArray in ascending key order.
internal class SparseArrayExt<V>(private val array: SparseArray<V>) : Iterator<V> {
    /**
     * Assumes the array is not modified during iteration, since positions shift when keys are
     * added or removed.
     */
    private var index = 0

    override fun hasNext(): Boolean = index < array.size()

    override fun next(): V = array.valueAt(index++)
}
