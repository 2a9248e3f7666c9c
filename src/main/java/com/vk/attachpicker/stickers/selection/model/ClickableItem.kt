package com.vk.attachpicker.stickers.selection.model

/** The search's name for a title row of its results. */
typealias ClickableItem = com.vk.attachpicker.stickers.selection.h.ClickableTitleItem
