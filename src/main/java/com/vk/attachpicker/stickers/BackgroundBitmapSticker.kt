/*
 * Draws a bitmap as a background at its own pixel size rather than scaled to the editor, and
 * always reports layer type 0.
 */
package com.vk.attachpicker.stickers

import android.graphics.Bitmap

import com.vk.dto.stories.model.StickerType

class BackgroundBitmapSticker(bitmap: Bitmap) : BitmapSticker(bitmap, 0, StickerType.STICKER, "") {

    private val layerType: Int = 0

    override val stickerLayerType: Int
        get() = layerType

    override fun copyInto(sticker: ISticker?): ISticker {
        var sticker = sticker
        if (sticker == null) {
            sticker = BackgroundBitmapSticker(bitmap)
        }
        return super.copyInto(sticker as BackgroundBitmapSticker)
    }

    override fun fitToSize(editorSize: Int) {
        // Ignores editorSize, so the rect matches the bitmap's clipped dimensions.
        originalRect.set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
    }

}
