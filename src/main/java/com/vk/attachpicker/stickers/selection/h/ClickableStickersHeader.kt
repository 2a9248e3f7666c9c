package com.vk.attachpicker.stickers.selection.h

/** The holders' name for the header row of the story's clickable stickers. */
typealias ClickableStickersHeader = com.vk.attachpicker.stickers.selection.models.ClickableStickers
