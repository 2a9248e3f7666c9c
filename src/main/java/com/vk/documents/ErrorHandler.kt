/*
 * Shows API errors from loading documents as a toast: the server's over-long-query error gets a
 * localized string, and any other API error gets the text from ApiUtils.
 */
package com.vk.documents

import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.ToastUtils
import com.vtosters.lite.R

class ErrorHandler(private val owner: SearchDocumentsListFragment) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Any other Throwable is ignored without a toast.
        if (t !is VKApiExecutionException) return
        val message = if (t.message?.contains("q should be not more 512 letters length") == true) {
            owner.getString(R.string.query_too_long)
        } else {
            ApiUtils.getErrorMessage(owner.requireActivity(), t)
        }
        ToastUtils.show(message)
    }
}
