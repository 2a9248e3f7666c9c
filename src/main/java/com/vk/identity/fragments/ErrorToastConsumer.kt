/*
 * Shared RxJava error consumer: accept forwards to showError, which toasts the localized message
 * only for VKApiException and ignores every other throwable.
 */
package com.vk.identity.fragments

import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer

internal object ErrorToastConsumer : Consumer<Throwable> {
    fun showError(e: Throwable) {
        when (e) {
            is VKApiException -> ToastUtils.showText(e.localizedMessage)
        }
    }

    override fun accept(t: Throwable) = ErrorToastConsumer.showError(t)
}
