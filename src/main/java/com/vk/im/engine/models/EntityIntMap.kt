package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.core.extensions.putAll
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

/** Entities found by id, with the ids that were missing and those whose copy is out of date. */
class EntityIntMap<T>(
    val cached: SparseArray<T>,
    val missed: IntCollection = IntArraySet(),
    val expired: IntCollection = IntArraySet()
) {
    /**
     * Nothing is missing or expired yet. The capacity only sizes the array.
     */
    constructor(capacity: Int) : this(SparseArray<T>(capacity))

    constructor() : this(0)

    /**
     * Looks at found entities alone, so a map with only missing or expired ids counts as empty.
     */
    val isEmpty: Boolean
        get() = cached.size() == 0

    fun isNotEmpty() = !isEmpty

    /**
     * A new set on each call. Changing it does not touch this map.
     */
    fun keys(): IntCollection = IntArraySet().also { for (i in 0 until cached.size()) it.add(cached.keyAt(i)) }

    /** The missing and the expired ids together. */
    fun collectMissedExpired(): IntCollection = IntArraySet().also {
        it.addAll(missed)
        it.addAll(expired)
    }

    /** Takes the other map's entities over this one's; they are no longer missing or expired. */
    fun merge(other: EntityIntMap<T>) {
        cached.putAll(other.cached)
        // Ids that other lacks keep their missing or expired state here.
        for (i in 0 until other.cached.size()) {
            missed.remove(other.cached.keyAt(i))
            expired.remove(other.cached.keyAt(i))
        }
    }

    /** The found entities alone, as the changes that an event reports. */
    fun toChanges() = EntityIntMap(cached.clone())

    override fun toString() = "EntityIntMap(cached=$cached, missed=$missed, expired=$expired)"
}
