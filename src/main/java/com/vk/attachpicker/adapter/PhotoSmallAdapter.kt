/*
 * Feeds a RecyclerView a list of media store entries, optionally led by a single PlaceholderItem
 * that is drawn as the buttons header. The callers set the photo and video flags, then
 * submitEntries, updateHeader or setHeaderVisible rebuilds the list; all three insert the header
 * when media is available or the header is visible. Each rebuilt list is stored in items as well
 * as submitted, so header checks and entry queries read it at once instead of waiting for
 * ListAdapter's diff. Row identity comes from EntryDiffCallback and from ids hashed from entry
 * URIs.
 */
package com.vk.attachpicker.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.SelectionContext
import com.vk.attachpicker.holders.InnerCameraItemSmallHolder
import com.vk.attachpicker.holders.MediaStoreItemSmallHolder
import com.vk.attachpicker.widget.OnItemClickListener
import com.vk.mediastore.system.MediaStoreEntry

class PhotoSmallAdapter(
    private val context: Context,
    private val selectionContext: SelectionContext,
    private val headerCreator: ButtonsHeaderHolderFactory,
    private val showBadges: Boolean,
    private val showDuration: Boolean,
) : ListAdapter<Any, RecyclerView.ViewHolder>(EntryDiffCallback()) {

    /**
     * Holds the list last passed to submitList. ListAdapter's own list changes only when the
     * background diff finishes.
     */
    private var items: List<Any> = emptyList()
    private var headerFactory: ButtonsHeaderFactory? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The flag setters only store values. The list changes on the next updateHeader,
     * setHeaderVisible or submitEntries call.
     */
    private var photosAvailable = false
    private var videosAvailable = false
    private var headerVisible = false

    init {
        setHasStableIds(true)
    }

    fun updateHeader() {
        // Reads the latest submitted list; it is null when the list is empty, so a header can still
        // be inserted.
        val oldFirstItem = items.firstOrNull()
        val headerRequired = isMediaAvailable() || headerVisible
        val newItems = ArrayList(items)
        // If the header is required and items is [e1, e2], the result is [header, e1, e2]. If it
        // is not required and items is [header, e1], the result is [e1]. Otherwise an unchanged
        // copy is resubmitted.
        when {
            headerRequired && oldFirstItem !is PlaceholderItem -> newItems.add(0, PlaceholderItem)
            !headerRequired && oldFirstItem is PlaceholderItem -> newItems.removeAt(0)
        }
        // A fresh ArrayList is passed each time, because ListAdapter ignores a submit of the same
        // list instance.
        submitList(newItems)
        items = newItems
    }

    fun setHeaderFactory(buttonsHeaderFactory: ButtonsHeaderFactory?) {
        headerFactory = buttonsHeaderFactory
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun submitEntries(newItems: ArrayList<MediaStoreEntry>?) {
        // A null input keeps the current list and header as they are.
        if (newItems == null) return
        val newData = ArrayList<Any>(newItems)
        // The header rule must match updateHeader, or the header flags and the list disagree.
        if (isMediaAvailable() || headerVisible) {
            newData.add(0, PlaceholderItem)
        }
        submitList(newData)
        items = newData
    }

    fun setPhotosAvailable(available: Boolean) {
        photosAvailable = available
    }

    fun setVideosAvailable(available: Boolean) {
        videosAvailable = available
    }

    fun setHeaderVisible(visible: Boolean) {
        headerVisible = visible
        updateHeader()
    }

    // Returns null for positions outside the current list
    public override fun getItem(position: Int): Any? {
        // The bound is ListAdapter's displayed list, which can lag behind items while a diff is
        // pending.
        if (position in 0 until itemCount) return super.getItem(position)
        return null
    }

    /**
     * The header, and any entry without a uri, all get id 1L.
     */
    override fun getItemId(position: Int): Long {
        (getItem(position) as? MediaStoreEntry)?.let { entry ->
            entry.uri?.let { uri ->
                return uri.hashCode().toLong()
            }
        }
        return 1L
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Decides by the item actually shown, so a pending diff cannot mismatch the view type.
            getItem(position) is PlaceholderItem -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_MEDIA
        }
    }

    fun getMediaEntries(): ArrayList<MediaStoreEntry> {
        return ArrayList(items.filterIsInstance<MediaStoreEntry>())
    }

    /**
     * Returns 1 when the header leads the list, 0 without a header, and -1 when items holds no
     * entries.
     */
    fun findFirstEntryIndex(): Int {
        for ((index, item) in items.withIndex()) {
            if (item is MediaStoreEntry) {
                return index
            }
        }
        return -1
    }

    fun isMediaAvailable(): Boolean {
        return photosAvailable || videosAvailable
    }

    fun isHeaderVisible(): Boolean = headerVisible

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MediaStoreItemSmallHolder -> holder.bind(position, getItem(position) as MediaStoreEntry)
            is ButtonsHeaderHolder -> holder.updateVisibility(photosAvailable, videosAvailable, headerVisible)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // setHeaderFactory must be called before the first header row is created, or the `!!`
            // throws.
            VIEW_TYPE_HEADER -> headerCreator.createHolder(context, headerFactory!!)
            VIEW_TYPE_CAMERA -> InnerCameraItemSmallHolder(parent, headerFactory)
            else -> MediaStoreItemSmallHolder(
                context,
                selectionContext,
                this,
                showBadges,
                showDuration
            ).also { holder ->
                holder.itemView.setOnClickListener {
                    // The position counts the header row, so the first entry is 1 when a header is
                    // shown. A listener must be set before any row is clicked.
                    itemClickListener!!.onItemClick(holder.adapterPosition)
                }
            }
        }
    }

    private class EntryDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                // Entries match by uri. The header matches only itself, since it is a single
                // object.
                oldItem is MediaStoreEntry && newItem is MediaStoreEntry -> oldItem.uri == newItem.uri
                else -> oldItem === newItem
            }
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Contents are judged by identity alone, so an entry whose uri stays the same is not
            // rebound by a diff.
            return areItemsTheSame(oldItem, newItem)
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_CAMERA = 1
        private const val VIEW_TYPE_MEDIA = 2
    }

    // Occupies the header slot at the top of the list
    object PlaceholderItem
}
