package com.vtosters.lite.bridges

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vk.bridges.LinksBridge
import com.vk.dto.common.actions.ActionOpenUrl

/** The app's links bridge: this slice has no in-app link screens, so a link opens in the browser. */
class AppLinksBridge : LinksBridge {

    override fun openActionUrl(context: Context, action: ActionOpenUrl, source: String?) {
        processLink(context, Uri.parse(action.url), false, source, null, null, null, null)
    }

    override fun processLink(context: Context, uri: Uri, inApp: Boolean, source: String?, args: Bundle?,
                             onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?, onFinish: (() -> Unit)?): Boolean {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            onSuccess?.invoke()
            return true
        } catch (e: RuntimeException) {
            onError?.invoke(e)
            return false
        } finally {
            onFinish?.invoke()
        }
    }
}
