/*
 * Error callback that shows a toast for the throwable through showToastError.
 */
package com.vk.friends.recommendations

import com.vk.api.base.showToastError

object RequestActionHandler : (Throwable) -> Unit {
    fun showErrorToast(error: Throwable) {
        error.showToastError()
    }

    override fun invoke(error: Throwable) {
        showErrorToast(error)
    }
}
