/*
 * Rx error handler that ignores the throwable and only shows the friends_catalog_report_sent_error
 * toast.
 */
package com.vk.catalog2.core.holders.friends

import com.vk.catalog2.core.R
import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer

internal object ReportErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.showToast(R.string.friends_catalog_report_sent_error)
    }
}
