package com.vk.stickers

import com.vtosters.lite.R

/** The sticker screens' view ids by name. */
object StickersIdRes {
    @JvmField val title = R.id.title
    @JvmField val message = R.id.message
    @JvmField val positive_button = R.id.positive_button
    @JvmField val negative_button = R.id.negative_button
}
