/*
 * Wraps one sticker so that Stickers.onStickerUsed can be posted as a delayed Runnable, as
 * StickerHolder does.
 */
package com.vk.attachpicker.stickers.selection.i

import com.vk.dto.stickers.StickerItem
import com.vk.stickers.Stickers

internal class StickerUsageRunnable internal constructor(private val sticker: StickerItem) : Runnable {

    override fun run() {
        Stickers.onStickerUsed(sticker)
    }
}
