package com.vk.attachpicker.stickers.selection.items

/** The data providers' name for a picture of the panel's first tab. */
typealias ClickableStickerItem = com.vk.attachpicker.stickers.selection.models.Mask
