package com.vk.stickers

import com.vtosters.lite.R

/** The sticker screens' strings by name. */
object StickersStringRes {
    @JvmField val stickers_unavailable_action_not_now = R.string.stickers_unavailable_action_not_now
    @JvmField val close = R.string.close
}
