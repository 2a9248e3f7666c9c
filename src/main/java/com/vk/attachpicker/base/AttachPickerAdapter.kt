/*
 * Shows picker items of type T in a RecyclerView, with two optional header rows managed by
 * HeaderAdapter: a search section header and a footer-style header built by HeaderCallback. Item
 * holders come from interfaces.createViewHolder, which gets the shared selection, and are filled
 * through RecyclerHolder.bind. Type 0 marks a data row, and type 1 marks the footer header when it
 * sits at position 0. Setting selectedCount also updates the search header's count and refreshes
 * the rows around it.
 */
package com.vk.attachpicker.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.common.i.GlobalSearchSectionHeader
import com.vk.core.serialize.Serializer
import com.vk.lists.HeaderAdapter
import com.vtosters.lite.ui.holder.RecyclerHolder

public class AttachPickerAdapter<T : Serializer.StreamParcelable, VH : RecyclerHolder<T>>(
        interfaces: AttachPickerInterfaces<T, out VH>,
        selection: StreamParcelableSelection<T>
) : HeaderAdapter<T>() {
    /**
     * The unchecked cast drops the out-projection, so the field can be typed invariantly with VH.
     */
    private val interfaces: AttachPickerInterfaces<T, VH> = interfaces as AttachPickerInterfaces<T, VH>
    private val selection: StreamParcelableSelection<T> = selection
    private val searchHeader: GlobalSearchSectionHeader<T> = GlobalSearchSectionHeader()
    private val footerCallback: HeaderCallback<T> = HeaderCallback(this.interfaces)
    /**
     * Kept in step with whether footerCallback was added, because getHeaderItemType reads it.
     */
    private var footerVisible: Boolean = false

    public override fun getHeaderItemType(position: Int): Int {
        // For example, with the footer shown, position 0 gives 1 and position 3 gives 0; with it
        // hidden, every position gives 0.
        return if (footerVisible && position == 0) ITEM_TYPE_FOOTER_HEADER else 0
    }

    var selectedCount: Int = 0
        set(selectedCount) {
            field = selectedCount
            // Обновить выбранный элемент и соседние с ним
            searchHeader.setSelectedCount(selectedCount)
            // For example, selectedCount 5 in a list of 20 refreshes rows 4 to 6, while
            // selectedCount 0 starts at row 0; a list under 3 items caps the count at itemCount.
            notifyItemRangeChanged(Math.max(selectedCount - 1, 0), Math.min(3, itemCount))
        }

    var isSearchHeaderVisible: Boolean = false
        set(searchHeaderVisible) {
            field = searchHeaderVisible
            if (searchHeaderVisible) addHeader(searchHeader) else removeHeader(searchHeader)
        }

    fun setFooterVisible(footerVisible: Boolean) {
        this.footerVisible = footerVisible
        if (footerVisible) addHeader(footerCallback) else removeHeader(footerCallback)
    }

    public override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return interfaces.createViewHolder(parent, viewType, selection)
    }

    public override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        when (getItemViewTypeAt(position)) {
            // Only type 0 rows are bound here; other view types are left untouched.
            0 -> (viewHolder as VH).bind(getItem(position))
        }
    }

    /**
     * Returns a new list holding only the non-null elements of the base list, keeping their order.
     */
    override fun getList(): ArrayList<T> {
        val list = super.getList()
        val destination = ArrayList<T>(list.size)
        for (element in list) {
            if (element != null) {
                destination.add(element)
            }
        }
        return destination
    }

    private class HeaderCallback<T : Serializer.StreamParcelable>(interfaces: AttachPickerInterfaces<T, out RecyclerHolder<T>>) : HeaderAdapter.HeaderItem<T>() {
        private val interfaces: AttachPickerInterfaces<T, RecyclerHolder<T>>

        /**
         * The header contributes one row, reusing the constant's value 1.
         */
        override fun getHeaderCount(): Int = ITEM_TYPE_FOOTER_HEADER

        /**
         * Returns true for every item, while isAfter and isBetween return false for every item.
         */
        public override fun isBefore(t: T): Boolean {
            return true
        }

        public override fun isAfter(t: T): Boolean {
            return false
        }

        public override fun isBetween(t1: T, t2: T, offset: Int, count: Int): Boolean {
            return false
        }

        public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return this.interfaces.createFooterViewHolder(parent)
        }

        /**
         * Binds nothing, because the footer holder takes no per-position data.
         */
        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        init {
            this.interfaces = interfaces as AttachPickerInterfaces<T, RecyclerHolder<T>>
        }
    }

    private companion object {
        const val ITEM_TYPE_FOOTER_HEADER: Int = 1
    }
}
