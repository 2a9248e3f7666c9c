/*
 * Generic discover block that lists sub-items vertically under an optional title. Subclasses pull
 * the item list out of the DiscoverItem with getItems and build row holders with createItemHolder.
 * The inner adapter calls both: one to create each row, then binds each row to its element. Bottom
 * padding is set once, when the holder is constructed.
 */
package com.vk.discover.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.discover.DiscoverItem
import com.vk.lists.SimpleAdapter
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder
import me.grishka.appkit.utils.V

abstract class GroupItemsHolder<ItemType : Any, ItemHolder : RecyclerHolder<ItemType>>(
        parent: ViewGroup?,
        bottomPadding: Int
) : BaseDiscoverHolder(R.layout.discover_group_items, parent) {

    /**
     * A single adapter per holder; each bind clears it and fills it again.
     */
    private val itemsAdapter = ItemsAdapter()

    private val recyclerView: RecyclerView
    private val titleView: TextView

    init {
        recyclerView = itemView.findViewById(R.id.recycle)
        titleView = itemView.findViewById(R.id.text)

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = itemsAdapter
            // The inner list takes no part in nested scrolling, so it is scrolled as a whole with
            // the outer list.
            isNestedScrollingEnabled = false
        }

        val left = itemView.paddingLeft
        val top = itemView.paddingTop
        val right = itemView.paddingRight
        // The bottom padding set in the layout is replaced by the given value plus 4dp. For
        // example, 10px with dp(4) equal to 12px gives 22px.
        val bottom = bottomPadding + V.dp(4f)
        itemView.setPadding(left, top, right, bottom)
    }

    override fun onBind(item: DiscoverItem?) {
        // Clearing first stops rows from the previous item from staying. A null from getItems
        // leaves the list empty.
        itemsAdapter.clear()
        getItems(item)?.let(itemsAdapter::appendItems)

        titleView.text = item?.title
        // A null or empty title hides the view, so no blank gap remains.
        titleView.visibility = if (item?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    abstract fun getItems(item: DiscoverItem?): List<ItemType>?
    abstract fun createItemHolder(parent: ViewGroup): ItemHolder

    private inner class ItemsAdapter : SimpleAdapter<ItemType, ItemHolder>() {

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.bind(getItemAt(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return createItemHolder(parent)
        }
    }
}
