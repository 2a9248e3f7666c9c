/*
 * RecyclerView adapter for modal lists. The builder gathers the layout, inflater, binder and an
 * optional click listener. Each created row gets a referrer from the binder once, and each bind
 * passes that referrer, the item and its position back to the binder.
 */
package com.vk.core.dialogs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The list of a modal sheet: each item is a row of one layout, filled by the binder. */
class ModalAdapter<Item> private constructor(
    private val layoutRes: Int,
    private val inflater: LayoutInflater,
    private val binder: ModalItemBinder<Item>,
    private val clickListener: OnItemClickListener<Item>?
) : RecyclerView.Adapter<ModalAdapter.Holder>() {

    /**
     * Every assignment calls notifyDataSetChanged, so all rows rebind. Mutating the contents of
     * the same list without reassigning it does not refresh anything.
     */
    var items: List<Item> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View, val referrer: ViewReferrer) : RecyclerView.ViewHolder(view)

    interface OnItemClickListener<Item> {
        fun onItemClick(view: View, item: Item, position: Int)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = inflater.inflate(layoutRes, parent, false)
        val holder = Holder(view, binder.createReferrer(view))
        // The position is read at click time rather than captured at creation, because the holder
        // is reused for other items. NO_POSITION, for a removed row or one pending layout, makes
        // the click a no-op, as does a missing listener.
        view.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) clickListener?.onItemClick(it, items[position], position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = binder.bind(holder.referrer, items[position], position)

    class Builder<Item> {
        private var layoutRes = 0
        private var inflater: LayoutInflater? = null
        private var binder: ModalItemBinder<Item>? = null
        private var clickListener: OnItemClickListener<Item>? = null

        fun setLayout(layoutRes: Int, inflater: LayoutInflater) = apply {
            this.layoutRes = layoutRes
            this.inflater = inflater
        }

        fun setBinder(binder: ModalItemBinder<Item>) = apply { this.binder = binder }

        fun setClickListener(listener: OnItemClickListener<Item>) = apply { clickListener = listener }

        // The inflater and binder are required: build throws NullPointerException if setLayout or
        // setBinder was not called. Without setLayout, layoutRes stays 0.
        fun build() = ModalAdapter(layoutRes, inflater!!, binder!!, clickListener)
    }
}
