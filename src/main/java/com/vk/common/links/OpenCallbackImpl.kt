package com.vk.common.links

import android.content.Context
import com.vk.api.base.ApiUtils
import com.vk.core.util.showToast

/**
 * A callback whose error shows the error's message; subclasses choose the fallback for a link that
 * no handler took.
 */
abstract class OpenCallbackImpl(private val context: Context) : OpenCallback {
    /**
     * Success needs nothing by default; the no-argument onError is left for subclasses to give.
     */
    override fun onSuccess() {
    }

    override fun onError(error: Throwable) {
        context.showToast(ApiUtils.getErrorMessage(context, error), 0)
    }
}
