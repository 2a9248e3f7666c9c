/*
 * Holds a list of discover categories together with its position, update time, more flag and
 * hidden flag, and writes them through Serializer in a fixed order. The CREATOR reads the fields
 * back in that same order, so both sides must change together. EMPTY is a shared placeholder with
 * position -1 and no categories.
 */
package com.vk.discover

import com.vk.core.serialize.Serializer
import com.vk.dto.discover.DiscoverCategory

class DiscoverCategoriesContainer(
    val position: Int,
    val categories: List<DiscoverCategory>,
    var updateTime: Long,
    var hasMore: Boolean,
    var isHidden: Boolean
) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeInt(position)
        s.writeStreamParcelableList(categories)
        s.writeLong(updateTime)
        s.writeBoolean(hasMore)
        s.writeBoolean(isHidden)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<DiscoverCategoriesContainer> = object : Serializer.Creator<DiscoverCategoriesContainer> {

            override fun createFromSerializer(s: Serializer): DiscoverCategoriesContainer {
                // The category list is asserted non-null, so a stream holding a null list throws
                // here instead of yielding a container.
                return DiscoverCategoriesContainer(
                    position = s.readInt(),
                    categories = s.readStreamParcelableList(DiscoverCategory.CREATOR)!!,
                    updateTime = s.readLong(),
                    hasMore = s.readBoolean(),
                    isHidden = s.readBoolean()
                )
            }

            override fun newArray(size: Int): Array<DiscoverCategoriesContainer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One shared instance whose updateTime, hasMore and isHidden are mutable, so any change to
         * it is seen by every user of EMPTY.
         */
        @JvmField
        val EMPTY = DiscoverCategoriesContainer(-1, emptyList(), 0L, false, false)
    }
}
