/*
 * Shows sticker search results in a grid: each element's runtime class gives its view type, titles
 * span the full row and other cells take one span. setItems(query, items) keeps the query for
 * getQuery and then replaces the list with a full redraw. Sticker and GIF holders receive both the
 * add listener, which passes the pick to the callbacks, and this adapter, which scrolls the list
 * back to the top.
 */
package com.vk.attachpicker.stickers.selection.f

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerAddListener
import com.vk.attachpicker.stickers.selection.SelectionStickerCallbacks
import com.vk.attachpicker.stickers.selection.SelectionStickerListener
import com.vk.attachpicker.stickers.selection.SelectionStickerView
import com.vk.attachpicker.stickers.selection.h.ClickableTitleItem
import com.vk.attachpicker.stickers.selection.i.StickerHolder
import com.vk.attachpicker.stickers.selection.i.StoryGifHolder
import com.vk.attachpicker.stickers.selection.i.TitleHolder
import com.vk.dto.stickers.StickerItem
import com.vk.dto.stories.model.GifItem

/**
 * The search results of the sticker panel: title rows across the grid, stickers and GIFs a cell
 * each. A picked sticker or GIF goes to the panel's screen.
 */
class SearchAdapter(
    listener: SelectionStickerCallbacks,
    private val openFrom: SelectionStickerView.OpenFrom,
    private var recyclerView: RecyclerView?
) : BaseSelectionAdapter<Any, RecyclerView.ViewHolder>(), SelectionStickerListener {

    /**
     * Built once from the callbacks and shared by every sticker and GIF holder.
     */
    private val addListener = SelectionStickerAddListener(listener)
    private var query: String? = null
    private var items: List<Any> = emptyList()

    fun getQuery(): String? = query

    fun setItems(query: String, items: List<Any>) {
        this.query = query
        setItems(items)
    }

    override fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Replaces the view given to the constructor, so the scroll to the top acts on the list
        // this adapter is attached to.
        this.recyclerView = recyclerView
    }

    override fun getItemCount() = items.size

    /**
     * Elements of any other class throw here, so lists given to setItems may hold only these three
     * classes.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ClickableTitleItem -> TYPE_TITLE
        is StickerItem -> TYPE_STICKER
        is GifItem -> TYPE_GIF
        else -> throw IllegalStateException("Can't show ${items[position]}")
    }

    /**
     * A title takes the whole row, for example all 4 spans of a 4-column grid; stickers and GIFs
     * take 1 span each.
     */
    override fun getSpanSize(position: Int, manager: GridLayoutManager) =
        if (getItemViewType(position) == TYPE_TITLE) manager.spanCount else 1

    /**
     * The else branch builds GIF holders; getItemViewType returns only these three types.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_TITLE -> TitleHolder(parent)
        TYPE_STICKER -> StickerHolder(parent.context, addListener, this)
        else -> StoryGifHolder(parent, addListener, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleHolder -> holder.bind(items[position] as ClickableTitleItem)
            is StickerHolder -> holder.bind(items[position] as StickerItem)
            is StoryGifHolder -> holder.bind(items[position] as GifItem)
        }
    }

    /** The panel's list goes back to its top once a result is picked. */
    override fun onStickerSelected(sticker: StickerItem, position: Int) {
        // A null view skips the scroll, as happens before attachment when the adapter was built
        // with null.
        recyclerView?.scrollToPosition(0)
    }

    override fun onGifSelected(gif: GifItem, position: Int) {
        recyclerView?.scrollToPosition(0)
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_STICKER = 1
        const val TYPE_GIF = 2
    }
}
