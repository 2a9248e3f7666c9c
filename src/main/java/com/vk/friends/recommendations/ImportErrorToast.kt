/*
 * Shows the generic err_text toast; it is posted to the UI thread on import errors.
 */
package com.vk.friends.recommendations

import com.vk.core.util.ToastUtils
import com.vtosters.lite.R

object ImportErrorToast : Runnable {
    override fun run() {
        ToastUtils.showToast(R.string.err_text)
    }
}
