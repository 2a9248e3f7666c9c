package com.vk.attachpicker.stickers.text

import android.graphics.Color
import android.text.Layout

/**
 * How a text sticker looks: its text colour, size in pixels, alignment, and the colour of the
 * plate behind it (transparent for none).
 */
data class TextStickerInfo(
    val textColor: Int = Color.WHITE,
    val textSize: Float = 48f,
    val alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    val backgroundColor: Int = Color.TRANSPARENT
)
