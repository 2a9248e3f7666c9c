/*
 * Inflates a fixed separator layout; it shows no block data, so bind and release are empty and the
 * same view works for any block.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock

class SeparatorVh : CatalogViewHolder {

    // region CatalogViewHolder

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(LayoutIds.catalog_separator, group, false)

    override fun release() = Unit

    override fun bind(block: UIBlock) = Unit

    // endregion
}
