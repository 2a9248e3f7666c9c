/*
 * Wraps the music section suggestion holder for use in the catalog. createView builds that holder
 * under the parent group and returns its view, and taps on it go through the inherited onClick to
 * the catalog click listener. Only search suggestion blocks are bound; other blocks leave the view
 * unchanged.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockSearchSuggestion
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.catalog2.core.y.CatalogClickableViewHolder
import com.vk.music.ui.common.MusicSectionSuggestionHolder

open class SearchSuggestionVh(
    @LayoutRes private val layoutRes: Int,
    @DrawableRes private val drawableRes: Int,
    listener: CatalogOnClickListener
) : CatalogClickableViewHolder(listener) {

    private lateinit var suggestionHolder: MusicSectionSuggestionHolder

    // region CatalogViewHolder

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The parent group must be non-null here, or the !! throws; the click callback forwards
        // the first element of the pair it receives.
        suggestionHolder = MusicSectionSuggestionHolder(layoutRes, drawableRes, group!!) { onClick(it.first) }
        return suggestionHolder.itemView
    }

    override fun release() = Unit

    override fun onBindBlock(block: UIBlock) {
        if (block !is UIBlockSearchSuggestion) return
        // The position argument is always 0, because the catalog binds one suggestion per holder.
        suggestionHolder.bindItem(block.suggestion, 0)
    }

    // endregion
}
