/*
 * Recycles grid holders. obtain reuses a released holder or builds a new one with creator, and
 * release returns a holder to a pool that keeps ten by default.
 */
package com.vk.catalog2.core.holders.shopping

import android.view.ViewGroup
import androidx.core.util.Pools
import com.vk.catalog2.core.ui.view.DynamicGridLayout

class SimpleHolderPool<T : DynamicGridLayout.Holder>(
    private val pool: Pools.SimplePool<T> = Pools.SimplePool(10),
    private val creator: (ViewGroup) -> T
) : HolderPool<T> {
    override fun obtain(parent: ViewGroup): T {
        return pool.acquire() ?: creator(parent)
    }

    override fun release(viewHolder: T) {
        pool.release(viewHolder)
    }
}
