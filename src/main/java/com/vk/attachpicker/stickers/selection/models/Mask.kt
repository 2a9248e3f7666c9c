package com.vk.attachpicker.stickers.selection.models

import com.vk.attachpicker.stickers.selection.h.ClickableItem

/** One picture of the panel's first tab: its image url and the number it is handed on with. */
open class Mask(val mask: String, val maskData: Int) : ClickableItem
