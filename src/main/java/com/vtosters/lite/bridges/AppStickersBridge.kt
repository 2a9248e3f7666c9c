package com.vtosters.lite.bridges

import android.content.Context
import com.vk.api.base.BooleanApiRequest
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.util.ToastUtils
import com.vk.dto.stickers.StickerStockItem
import com.vk.stickers.bridge.GiftData
import com.vk.stickers.bridge.StickersBridge
import com.vk.stickers.bridge.StickersBridgeBilling
import com.vtosters.lite.R
import standin.billing.StoreBilling

/**
 * The app's stickers bridge. A pack is paid through the store's billing first; only a paid (or free)
 * pack is then bought with store.buyProduct. A gift is a purchase too.
 */
class AppStickersBridge : StickersBridge, StickersBridgeBilling {

    override fun buy(pack: StickerStockItem, onBought: () -> Unit) {
        // A free pack is no purchase: it is added without the billing.
        if (!pack.isFree && !StoreBilling.purchase("stickers_${pack.id}")) {
            // A paid pack that the billing did not confirm is never sent to store.buyProduct.
            ToastUtils.show(R.string.stickers_payment_unpaid)
            return
        }
        // A missing referrer is sent as an empty string. onBought runs only when the server
        // answers true; a false answer shows nothing.
        BooleanApiRequest("store.buyProduct").param("type", "stickers").param("product_id", pack.id)
            .param("referrer", pack.referrer.orEmpty())
            .toUiObservable().subscribe({ if (it) { ToastUtils.show(R.string.sticker_added); onBought() } }, { ToastUtils.show(R.string.stickers_payment_unpaid) })
    }

    /**
     * Sending the gift is only the purchase. Cancelling does nothing.
     */
    override fun openGiftDialog(context: Context, stickerId: Int, giftData: GiftData) {
        VkAlertDialog.Builder(context)
            .setTitle(R.string.stickers_gift_title)
            .setMessage(R.string.stickers_gift_message)
            .setPositiveButton(R.string.stickers_gift_send) { _, _ ->
                if (!StoreBilling.purchase("stickers_gift_$stickerId")) ToastUtils.show(R.string.stickers_payment_unpaid)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
