package com.vk.core.extensions

import android.util.SparseArray

/** The shared empty array handed out by emptyArray(): adding to it throws. */
internal class EmptySparseArray<T> : SparseArray<T>(0) {
    /**
     * Only put and append are refused; the other SparseArray methods keep their inherited
     * behaviour.
     */
    override fun put(key: Int, value: T) = throw UnsupportedOperationException("empty array is read-only")

    override fun append(key: Int, value: T) = throw UnsupportedOperationException("empty array is read-only")
}
