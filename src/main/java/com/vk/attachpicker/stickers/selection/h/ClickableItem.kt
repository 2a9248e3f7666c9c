package com.vk.attachpicker.stickers.selection.h

/**
 * A row of the sticker panel's first tab: one of the editor's stickers (a Mask) or the header of
 * the story's clickable stickers (ClickableStickers).
 */
interface ClickableItem
