/*
 * Holder for a fixed empty-state layout: release and bind do nothing, so the view never changes
 * with the block.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock

class EmptyVh : CatalogViewHolder {
    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.catalog_empty_view, root, false)
    }

    override fun release() = Unit

    override fun bind(block: UIBlock) = Unit
}
