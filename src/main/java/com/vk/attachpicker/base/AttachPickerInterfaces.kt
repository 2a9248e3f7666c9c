package com.vk.attachpicker.base

import android.view.ViewGroup
import com.vk.core.serialize.Serializer
import com.vtosters.lite.ui.holder.RecyclerHolder

/**
 * What AttachPickerAdapter asks of its picker: the item holders, the footer holder shown under
 * the search header, and whether search is offered.
 */
interface AttachPickerInterfaces<T : Serializer.StreamParcelable, VH : RecyclerHolder<T>> : AttachPickerActions<T> {
    /**
     * The selection is handed to every holder, so each can mark its own item as picked.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int, selection: StreamParcelableSelection<T>): VH

    /**
     * This holder sits under the search header.
     */
    fun createFooterViewHolder(parent: ViewGroup): RecyclerHolder<*>

    fun isSearchAllowed(): Boolean
}
