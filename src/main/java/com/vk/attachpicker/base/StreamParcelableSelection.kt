package com.vk.attachpicker.base

import android.os.Bundle
import com.vk.core.serialize.Serializer

/**
 * The items picked in a list, in the order they were picked; the listener hears each add and
 * remove. toBundle hands them on as one parcelable list under the key.
 */
class StreamParcelableSelection<T : Serializer.StreamParcelable> {
    interface Listener<T> {
        fun onItemAdded(item: T)
        fun onItemRemoved(item: T)
    }

    private val items = ArrayList<T>()
    private var listener: Listener<T>? = null

    /**
     * Passing null stops the notices.
     */
    fun setListener(listener: Listener<T>?) {
        this.listener = listener
    }

    fun add(item: T) {
        // A duplicate is ignored, as judged by equals, and the listener hears nothing for it.
        if (!items.contains(item)) {
            items.add(item)
            listener?.onItemAdded(item)
        }
    }

    fun remove(item: T) {
        // The listener hears only about items that were actually in the list.
        if (items.remove(item)) listener?.onItemRemoved(item)
    }

    operator fun contains(item: T): Boolean = items.contains(item)

    fun count(): Int = items.size

    /**
     * This is a copy, so the caller cannot change the selection through it.
     */
    fun toArrayList(): ArrayList<T> = ArrayList(items)

    fun toBundle(key: String): Bundle = Bundle().apply { putParcelableArrayList(key, toArrayList()) }
}
