package com.vk.catalog2.core.holders.stickers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.dto.stickers.StickerStockItem
import com.vk.extensions.setOnClick

/**
 * A sticker pack row of a triple stacked_slider block: a tap opens the pack, and its button buys a pack
 * that is for sale or shows that the pack is added.
 */
class StickerPackTripleStackedSliderItemVh(openPack: (Context, StickerStockItem) -> Unit, private val onBuyClick: (StickerStockItem) -> Unit) :
    BaseStickerPackVh(LayoutIds.catalog_stickers_triple_stacked_slider_item, DimenResources.stickers_catalog_triple_stacked_slider_image_size, openPack) {

    /**
     * Found in onCreateView, after the base has inflated the view.
     */
    private lateinit var buy: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, parent, savedInstanceState)
        buy = view.findViewById(ViewIds.pack_buy)
        return view
    }

    override fun bindData(item: StickerStockItem) {
        super.bindData(item)
        title.text = item.title
        // An added pack's button is disabled and reads "added". Otherwise it shows the price, or
        // "free" when there is no price text.
        buy.isEnabled = !item.isAdded
        buy.text = if (item.isAdded) context.getString(StringResources.sticker_added) else item.priceText ?: context.getString(StringResources.price_free)
        // The listener is set again on each bind, so it always buys the pack bound now.
        buy.setOnClick { onBuyClick(item) }
    }
}
