package com.vk.stickers.views

import android.content.Context
import android.util.AttributeSet
import com.vk.imageloader.view.VKImageView

/** An image view that shows a sticker's picture; it remembers which sticker it shows. */
open class VKStickerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {

    /**
     * Stays 0 until the first loadSticker.
     */
    var stickerId: Int = 0
        private set

    fun loadSticker(url: String?, stickerId: Int) {
        // Set before loading, so the id names the requested sticker even while its picture loads
        // or if it fails.
        this.stickerId = stickerId
        load(url)
    }
}
