/*
 * Sticker image view that returns false from hasOverlappingRendering, so Android can apply alpha
 * without an offscreen buffer.
 */
package com.vk.attachpicker.stickers.selection.i

import android.content.Context
import com.vk.stickers.views.VKStickerImageView

class NonOverlappingStickerImageView internal constructor(context: Context, context1: Context) : VKStickerImageView(context1) {

    override fun hasOverlappingRendering(): Boolean = false
}
