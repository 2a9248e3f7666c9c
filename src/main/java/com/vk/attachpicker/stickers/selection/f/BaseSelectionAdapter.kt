package com.vk.attachpicker.stickers.selection.f

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** An adapter of a panel tab: it takes the tab's items and says how many grid columns a row takes. */
abstract class BaseSelectionAdapter<T, V : RecyclerView.ViewHolder> : RecyclerView.Adapter<V>() {

    abstract fun setItems(items: List<T>)

    /**
     * One column by default; a row meant to span the grid returns manager.spanCount.
     */
    open fun getSpanSize(position: Int, manager: GridLayoutManager): Int = 1
}
