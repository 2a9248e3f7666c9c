package com.vk.catalog2.core.holders.shopping

import android.view.ViewGroup
import com.vk.catalog2.core.ui.view.DynamicGridLayout

/** Hands out a grid's cell holders and takes them back for reuse. */
interface HolderPool<T : DynamicGridLayout.Holder> {
    fun obtain(parent: ViewGroup): T

    /**
     * The holder goes back to the pool; the caller stops using it after this.
     */
    fun release(viewHolder: T)
}
