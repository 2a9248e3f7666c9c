/*
 * RxJava error consumer for local sticker results: it shows a fixed toast to the user, then logs
 * the throwable with its message.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.core.util.ToastUtils
import com.vk.log.L
import io.reactivex.functions.Consumer

internal object LocalStickerErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) = handleError(t)

    private fun handleError(e: Throwable) {
        ToastUtils.showToast(2131886953)

        L.error("Can't handle sticker local result", e)
    }
}
