package com.vk.attachpicker.stickers.selection.items

/** The data providers' name for the header row of the story's clickable stickers. */
typealias ClickableHeaderItem = com.vk.attachpicker.stickers.selection.models.ClickableStickers
