package com.vk.api.base

import android.os.Parcelable
import com.vk.core.serialize.Serializer

/**
 * One page of a list: its items, the list's total size, and whether more pages follow. A page of
 * Parcelable items goes into a Bundle or a cache as it is.
 */
data class VkPaginationList<T> @JvmOverloads constructor(
    val items: List<T> = emptyList(),
    val total: Int = 0,
    val hasMore: Boolean = false,
) : Serializer.StreamParcelable {

    /**
     * The cast is not checked, so a page is only written this way when its items are Parcelable.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(items as List<Parcelable>)
        s.writeInt(total)
        // hasMore is stored as 1 or 0, and CREATOR reads 1 as true.
        s.writeInt(if (hasMore) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VkPaginationList<Parcelable>> {
            // Reads in the order written: items, total, then the flag; a null list comes back as
            // an empty one.
            override fun createFromSerializer(s: Serializer) = VkPaginationList<Parcelable>(
                s.readParcelableList(VkPaginationList::class.java.classLoader) ?: emptyList(), s.readInt(), s.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<VkPaginationList<Parcelable>>(size)
        }
    }
}
