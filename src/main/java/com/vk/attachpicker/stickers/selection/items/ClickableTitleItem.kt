package com.vk.attachpicker.stickers.selection.items

/** The title holder's name for a title row of the search results. */
typealias ClickableTitleItem = com.vk.attachpicker.stickers.selection.h.ClickableTitleItem
