/*
 * Wraps a ProgressDialog whose whole lifecycle runs as posts on the given handler: the constructor
 * posts its creation, showDelayed posts a show, dismiss posts teardown and cancelOnDispose posts
 * listener wiring. Since posts run in order, later non-delayed posts see the created dialog.
 * dismiss first drops every pending callback of the handler, so a delayed show, or even a
 * creation, that hasn't run yet never happens.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import com.vk.core.util.findActivity
import io.reactivex.disposables.Disposable

internal class LoadingIndicator(
    activity: Activity,
    private val handler: Handler,
    messageId: Int,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean
) {

    /**
     * Null until the creation post runs and again after dismissal; only touched from handler
     * callbacks or the main-thread branch of cancelOnDispose.
     */
    private var dialog: ProgressDialog? = null

    init {
        handler.post {
            dialog = ProgressDialog(activity).apply {
                setMessage(activity.resources.getString(messageId))
                setCancelable(cancelable)
                setCanceledOnTouchOutside(canceledOnTouchOutside)
            }
        }
    }

    fun dismiss() {
        try {
            handler.removeCallbacksAndMessages(null)
            handler.post {
                try {
                    dialog?.dismiss()
                } catch (ignored: Exception) {
                }
                dialog = null
            }
        } catch (ignored: Throwable) {
        }
    }

    fun showDelayed(delayMs: Long) {
        if (delayMs > 0) {
            try {
                handler.postDelayed(::showIfActive, delayMs)
            } catch (ignored: Throwable) {
            }
        } else {
            try {
                handler.post(::showIfActive)
            } catch (ignored: Throwable) {
            }
        }
    }

    fun cancelOnDispose(disposable: Disposable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the listener is set directly if the dialog already exists,
            // otherwise after the pending creation post has run.
            val current = dialog
            if (current != null) {
                current.setOnCancelListener(DisposableCancelListener(disposable))
            } else {
                handler.post {
                    dialog?.setOnCancelListener(DisposableCancelListener(disposable))
                }
            }
        } else {
            handler.post {
                // Off the main thread the dialog is never read directly; a lambda is set after the
                // pending posts, with the same effect as DisposableCancelListener.
                dialog?.setOnCancelListener { disposable.dispose() }
            }
        }
    }

    // Shows the dialog only while its activity is still alive.
    private fun showIfActive() {
        // Nothing to show if creation was dropped or dismiss already ran.
        val dialog = dialog ?: return
        val activity = dialog.context?.let { context ->
            context.findActivity()
        }
        if (activity == null || activity.isFinishing) return
        if (activity.isDestroyed) return
        dialog.show()
    }
}
