package com.vk.attachpicker.stickers.text

import com.vk.dto.stories.model.clickable.ClickableSticker

/**
 * A sticker that reports the clickable areas it covers in a story, or null when it has none.
 */
interface MakerOfClickableStickers {
    /**
     * Callers must handle null as well as an empty list.
     */
    fun getClickableStickers(): List<ClickableSticker>?
}
