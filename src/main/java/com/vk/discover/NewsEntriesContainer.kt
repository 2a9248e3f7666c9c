/*
 * Carries a discover page through Serializer. The items are written as a polymorphic list and the
 * info as a nested stream parcelable. Each CREATOR reads its fields back in the order that
 * serializeTo writes them.
 */
package com.vk.discover

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.entries.NewsEntry

/** A page of a full-feed discover category: its news entries and where the next page starts. */
class NewsEntriesContainer(
    val items: MutableList<NewsEntry>,
    val info: Info
) : Serializer.StreamParcelableAdapter() {

    /**
     * loadTime defaults to the moment the Info is built, but one that is read back keeps its
     * stored time. nextFrom, loadTime and showed can be changed after creation.
     */
    data class Info(
        val id: String?,
        var nextFrom: String?,
        var loadTime: Long = System.currentTimeMillis(),
        var showed: Boolean = true
    ) : Serializer.StreamParcelableAdapter() {

        /**
         * The order must match createFromSerializer: id, nextFrom, loadTime, showed.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(id)
            s.writeString(nextFrom)
            s.writeLong(loadTime)
            s.writeBoolean(showed)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Info> = object : Serializer.Creator<Info> {
                override fun createFromSerializer(s: Serializer): Info =
                    Info(s.readString(), s.readString(), s.readLong(), s.readBoolean())

                override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
            }
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writePolymorphicList(items)
        s.writeStreamParcelable(info)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<NewsEntriesContainer> = object : Serializer.Creator<NewsEntriesContainer> {
            // A missing item list is read as an empty one, but a missing info throws a
            // NullPointerException at the !!.
            override fun createFromSerializer(s: Serializer): NewsEntriesContainer = NewsEntriesContainer(
                s.readPolymorphicList<NewsEntry>(NewsEntry::class.java.classLoader)?.toMutableList() ?: arrayListOf(),
                s.readStreamParcelable(Info::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<NewsEntriesContainer?> = arrayOfNulls(size)
        }
    }
}
