/*
 * Holds a list of discover items together with paging and display metadata, and can be written to
 * and rebuilt from a Serializer stream. Items that carry a news entry are also tracked in a
 * separate pending list, which is filled at construction and on append and trimmed by removeEntry
 * and clear. A read-write lock guards the shared state: append, removeEntry and clear take the
 * write lock, while serializeTo and toEntries take the read lock. Info carries the paging cursor,
 * load time, shown flag and a counter that hands out stable ids to appended items.
 */
package com.vk.discover

import com.vk.core.serialize.Serializer
import com.vk.dto.discover.DiscoverCategoryType
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

/**
 * The primary constructor keeps the given list object itself, so append, removeEntry and clear
 * mutate the caller's list directly.
 */
class DiscoverItemsContainer(
    val items: MutableList<DiscoverItem>,
    val info: Info
) : Serializer.StreamParcelableAdapter() {

    /**
     * The mutable fields change in place from append and clear under the container's write lock.
     * Because this is a data class, equals covers all eight properties, and stableIdSequence is
     * compared by AtomicLong identity.
     */
    data class Info(
        val id: String?,
        val categoryType: DiscoverCategoryType,
        var current: DiscoverItem?,
        var nextFrom: String?,
        var loadTime: Long,
        val stableIdSequence: AtomicLong,
        var showed: Boolean,
        var title: String?
    ) : Serializer.StreamParcelableAdapter() {
        /**
         * The field order here must match the reads in CREATOR below. The category is stored by
         * its key string and the counter by its current value, so the restored AtomicLong
         * continues from where it stopped.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(id)
            s.writeString(categoryType.key)
            s.writeStreamParcelable(current)
            s.writeString(nextFrom)
            s.writeLong(loadTime)
            s.writeLong(stableIdSequence.get())
            s.writeBoolean(showed)
            s.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Info> = object : Serializer.Creator<Info> {
                // Throws if the category key is missing or if fromKey returns null for it.
                override fun createFromSerializer(s: Serializer): Info = Info(
                    id = s.readString(),
                    categoryType = DiscoverCategoryType.fromKey(s.readString()!!)!!,
                    current = s.readStreamParcelable<DiscoverItem>(DiscoverItem::class.java.classLoader),
                    nextFrom = s.readString(),
                    loadTime = s.readLong(),
                    stableIdSequence = AtomicLong(s.readLong()),
                    showed = s.readBoolean(),
                    title = s.readString()
                )

                override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the items that have a news entry, in registration order. It is not serialized; a
     * restored container rebuilds it from items in init.
     */
    private val pendingItems = arrayListOf<DiscoverItem>()
    private val lock = ReentrantReadWriteLock()

    init {
        // Runs after the property initializers above, so pendingItems already exists. Only items
        // passed to append receive stable ids; the initial items are just registered here.
        registerItems(items)
    }

    /**
     * Every parameter has a default, so DiscoverItemsContainer() gives an empty DISCOVER container
     * stamped with the current time, with its counter at zero and showed set to true.
     */
    constructor(
        items: MutableList<DiscoverItem> = arrayListOf(),
        id: String? = null,
        categoryType: DiscoverCategoryType = DiscoverCategoryType.DISCOVER,
        current: DiscoverItem? = null,
        nextFrom: String? = null,
        loadTime: Long = System.currentTimeMillis(),
        stableIdSequence: AtomicLong = AtomicLong(),
        showed: Boolean = true,
        title: String? = null
    ) : this(
        items,
        Info(
            id = id,
            categoryType = categoryType,
            nextFrom = nextFrom,
            loadTime = loadTime,
            current = current,
            stableIdSequence = stableIdSequence,
            showed = showed,
            title = title
        )
    )

    /**
     * Returns its argument unchanged. It is only called from init, before the container is
     * reachable by other threads.
     */
    private fun registerItems(items: List<DiscoverItem>): List<DiscoverItem> {
        for (item in items) {
            if (item.hasNewsEntry()) {
                pendingItems.add(item)
            }
        }
        return items
    }

    /**
     * Accepts any collection, not only this container's items. Items without an entry are dropped,
     * Post entries are copied with their source set to Discover, and other entries pass through as
     * is. A null collection yields a new empty list.
     */
    fun toEntries(items: Collection<DiscoverItem>?): List<NewsEntry> {
        lock.read {
            if (items == null) return arrayListOf()
            return items.filter { it.hasNewsEntry() }.map {
                val entry = it.newsEntry()!!
                if (entry is Post) {
                    entry.copy(sourceFrom = Post.SourceFrom.Discover)
                } else {
                    entry
                }
            }
        }
    }

    /**
     * Writes the item list and then Info, matching the read order in the companion CREATOR. The
     * read lock stops append or removeEntry from changing the list mid-write.
     */
    override fun serializeTo(s: Serializer) {
        lock.read {
            s.writeStreamParcelableList(items)
            s.writeStreamParcelable(info)
        }
    }


    fun append(items: DiscoverItemsContainer) {
        lock.writeLock().withLock {
            // Only an empty container adopts the incoming load time and shown flag, while the
            // cursor is always taken from the incoming page. Example: with an empty container and
            // an incoming loadTime of 500 with showed false, both values are copied; a non-empty
            // container keeps its own.
            if (this.items.isEmpty()) {
                info.loadTime = items.info.loadTime
                info.showed = items.info.showed
            }
            info.nextFrom = items.info.nextFrom
            this.items.addAll(items.items)

            // Each new item gets the next counter value, so with the counter at 3, two appended
            // items get ids 4 and 5.
            for (item in items.items) {
                item.setStableId(info.stableIdSequence.incrementAndGet())
                if (item.hasNewsEntry()) {
                    pendingItems.add(item)
                }
            }
        }
    }

    /**
     * Runs under the write lock. Only the first item whose entry equals the given one is touched, and
     * at most one pending item is removed.
     */
    fun removeEntry(entry: NewsEntry) {
        lock.writeLock().withLock {
            val itemsIterator = items.iterator()
            while (itemsIterator.hasNext()) {
                val x = itemsIterator.next()
                // Matching relies on NewsEntry equality.
                if (x.newsEntry() == entry) {
                    // Items whose template cannot be dropped are only hidden
                    if (!x.template().hasFeedback()) {
                        x.setHidden(true)
                    } else {
                        itemsIterator.remove()
                    }

                    break
                }
            }
            // pendingItems is searched on its own, so the entry leaves it even when the matching
            // item was only hidden in items.
            val pendingIterator = pendingItems.iterator()
            while (pendingIterator.hasNext()) {
                if (pendingIterator.next().newsEntry() == entry) {
                    pendingIterator.remove()
                    break
                }
            }
        }
    }

    /**
     * Resets only the current item in Info; the cursor, load time and id counter keep their
     * values.
     */
    fun clear() {
        lock.writeLock().withLock {
            items.clear()
            pendingItems.clear()
            info.current = null
        }
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<DiscoverItemsContainer> = object : Serializer.Creator<DiscoverItemsContainer> {
            // A missing item list reads as empty, but a missing Info throws. The constructor's
            // init then rebuilds pendingItems from the restored items.
            override fun createFromSerializer(s: Serializer): DiscoverItemsContainer {
                return DiscoverItemsContainer(
                    items = s.readStreamParcelableArrayList(DiscoverItem.CREATOR) ?: arrayListOf(),
                    info = s.readStreamParcelable<Info>(Info::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<DiscoverItemsContainer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
