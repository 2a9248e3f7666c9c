package com.vk.stickers.bridge

/** Whom a sticker pack is given to; [EMPTY] has no recipients chosen yet. */
class GiftData(val recipients: List<Int>?) {
    /**
     * Null recipients mark that none were chosen, as distinct from an empty list.
     */
    companion object {
        @JvmField
        val EMPTY = GiftData(null)
    }
}
