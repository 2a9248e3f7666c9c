package com.vk.newsfeed.presenters

import android.os.Bundle
import com.vk.core.notifications.NotificationCenter
import com.vk.core.notifications.NotificationListener
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.contracts.EntriesListContract
import com.vtosters.lite.ui.posts.PostDisplayItem

/**
 * Presenter of a feed list: keeps the loaded entries and the rows built from them (the data set the
 * screen's list shows), pages through its pagination helper, and follows the entry events of the
 * app's NotificationCenter while the view lives.
 */
abstract class EntriesListPresenter(view: EntriesListContract.View) : EntriesListContract.Presenter {
    private val entries = ArrayList<NewsEntry>()
    private val dataSet = ListDataSet<PostDisplayItem>()
    private var paginationHelper: PaginationHelper? = null

    private val entryListener = object : NotificationListener<Any> {
        override fun onNotification(eventId: Int, arg: Int, obj: Any?) {
            onEntryEvent(eventId, arg, obj as? NewsEntry)
        }
    }

    /** Builds the helper that loads the pages, through the view's buildPaginationHelper. */
    abstract fun createPaginationHelper(): PaginationHelper

    /** Whether the list pages by a cursor; lists paged by offset answer false. */
    open fun isPaginated(): Boolean = true

    open fun getRef(): String = ""

    open fun getSectionRef(): String = getRef()

    override fun getDataSet(): ListDataSet<PostDisplayItem> = dataSet

    fun getEntries(): List<NewsEntry> = entries

    fun getPaginationHelper(): PaginationHelper? = paginationHelper

    override fun onViewCreated(savedInstanceState: Bundle?) {
        ENTRY_EVENTS.forEach { NotificationCenter.getInstance().addListener(it, entryListener) }
        paginationHelper = createPaginationHelper()
    }

    override fun onDestroyView() {
        paginationHelper?.detach()
        paginationHelper = null
    }

    override fun onDestroy() {
        NotificationCenter.getInstance().removeListener(entryListener)
    }

    /** An entry event: an entry changed elsewhere (102) is shown anew where the list holds it. */
    open fun onEntryEvent(eventID: Int, anInt: Int, `object`: NewsEntry?) {
        if (eventID == ENTRY_CHANGED && `object` != null) {
            updateEntry(`object`)
        }
    }

    /** Whether an entry belongs in this list; others are left out when loaded or prepended. */
    open fun matchesType(entry: NewsEntry): Boolean = true

    open fun buildDisplayItems(entry: NewsEntry, layoutName: String?, sectionRef: String?): List<PostDisplayItem> =
        listOf(PostDisplayItem(entry, entry.layoutType))

    open fun onEntriesLoaded(entries: List<NewsEntry>, ref: String?) {
        addEntries(entries, ref)
    }

    /** Appends a page of entries; ref is the page's section ref (this list's own when null). */
    fun addEntries(newEntries: List<NewsEntry>, ref: String?) {
        val added = newEntries.filter { matchesType(it) }
        entries.addAll(added)
        dataSet.appendItems(added.flatMap { buildDisplayItems(it, null, ref ?: getSectionRef()) })
    }

    fun prependEntry(entry: NewsEntry) {
        if (!matchesType(entry) || indexOf(entry) >= 0) return
        entries.add(0, entry)
        dataSet.setItems(buildDisplayItems(entry, null, getSectionRef()) + dataSet.list)
    }

    fun removeEntry(entry: NewsEntry) {
        val index = indexOf(entry)
        if (index < 0) return
        entries.removeAt(index)
        dataSet.list.filter { same(it.entry, entry) }.forEach { dataSet.removeItem(it) }
    }

    fun updateEntry(entry: NewsEntry) {
        replace(entry, null)
    }

    /**
     * Puts each given entry in place of the listed entry with its id; of its rows, those whose view
     * type is in itemTypes are built and shown anew (all of them when the entry now has other rows).
     */
    fun updateEntries(updated: Set<NewsEntry>, itemTypes: Set<Int>) {
        updated.forEach { replace(it, itemTypes) }
    }

    fun clear() {
        entries.clear()
        dataSet.clear()
    }

    private fun replace(entry: NewsEntry, itemTypes: Set<Int>?) {
        val index = indexOf(entry)
        if (index < 0) return
        entries[index] = entry
        // Rows kept by an earlier update still hold the entry they were built from.
        val oldItems = dataSet.list.filter { same(it.entry, entry) }
        val newItems = buildDisplayItems(entry, null, getSectionRef())
        if (oldItems.size == newItems.size) {
            oldItems.zip(newItems).forEach { (o, n) ->
                if (itemTypes == null || o.viewType in itemTypes) dataSet.updateItem(o, n)
            }
        } else {
            val start = dataSet.list.indexOfFirst { same(it.entry, entry) }
            val rows = ArrayList(dataSet.list)
            rows.removeAll(oldItems)
            rows.addAll(if (start < 0) rows.size else start, newItems)
            dataSet.setItems(rows)
        }
    }

    private fun indexOf(entry: NewsEntry): Int = entries.indexOfFirst { same(it, entry) }

    private fun same(listed: NewsEntry, entry: NewsEntry) =
        listed == entry || (entry.fullId != null && listed.fullId == entry.fullId)

    companion object {
        /** An entry was changed elsewhere in the app. */
        const val ENTRY_CHANGED = 102
        /** An entry was added to or taken out of the bookmarks. */
        const val ENTRY_FAVED = 117
        private val ENTRY_EVENTS = intArrayOf(ENTRY_CHANGED, ENTRY_FAVED)
    }
}
