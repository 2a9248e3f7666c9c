package com.vk.stories.clickable.models.photo

/**
 * How a photo sticker is framed: its shape ("square" or "circle") and the colour and width of its
 * border.
 */
data class PhotoStickerStyle(val type: String, val color: Int, val strokeWidth: Float)
