package com.vk.catalog2.core.holders.stickers

import android.content.Context
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.LayoutIds
import com.vk.dto.stickers.StickerStockItem

/** A sticker pack card of a small slider block; a tap opens the pack. */
class StickerPackSliderSmallItemVh(openPack: (Context, StickerStockItem) -> Unit) :
    BaseStickerPackVh(LayoutIds.catalog_stickers_small_slider_item, DimenResources.stickers_catalog_small_slider_image_size, openPack) {

    /**
     * The base binds only the picture; the title is set here.
     */
    override fun bindData(item: StickerStockItem) {
        super.bindData(item)
        title.text = item.title
    }
}
