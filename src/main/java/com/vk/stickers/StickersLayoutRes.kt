package com.vk.stickers

import com.vtosters.lite.R

/** The sticker screens' layouts by name. */
object StickersLayoutRes {
    @JvmField val stickers_unavailable_details = R.layout.stickers_unavailable_details
}
