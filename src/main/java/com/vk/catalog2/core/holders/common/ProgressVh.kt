/*
 * Shows a static progress layout, full-screen by default; the view shows no block data, so bind
 * and release do nothing and any block is accepted.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock

/**
 * layoutRes lets a caller swap in a different progress layout.
 */
class ProgressVh(
    @LayoutRes private val layoutRes: Int = LayoutIds.catalog_fullscreen_progress
) : CatalogViewHolder {

    // region CatalogViewHolder

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(layoutRes, group, false)

    override fun release() = Unit

    override fun bind(block: UIBlock) = Unit

    // endregion
}
