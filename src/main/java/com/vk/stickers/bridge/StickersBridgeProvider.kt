package com.vk.stickers.bridge

/** Holds the app's stickers bridge and its billing, set once at start. */
object StickersBridgeProvider {
    /**
     * Reading either before it is set throws UninitializedPropertyAccessException; billingOrNull
     * avoids that for billing.
     */
    lateinit var stickersBridge: StickersBridge
    lateinit var billing: StickersBridgeBilling

    @JvmStatic
    fun get() = this

    /** The billing, or null before the app set it. */
    fun billingOrNull(): StickersBridgeBilling? = if (::billing.isInitialized) billing else null
}
