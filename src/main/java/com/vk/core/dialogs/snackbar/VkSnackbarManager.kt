/*
 * Keeps at most one snackbar shown and at most one waiting, and dismisses the shown one after a
 * timeout posted to a handler on the main looper. show stores the new record as pending and, while
 * another is shown, first asks that one to dismiss. The view then reports back through
 * onViewDismissed, which promotes pending to current. Records hold their views weakly, so a
 * collected view makes its record count as gone. All state is read and written under lock,
 * including from the timeout callback.
 */
package com.vk.core.dialogs.snackbar

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

object VkSnackbarManager {
    private const val MSG_DISMISS_RECORD = 0

    private val lock = Any()
    /**
     * Timeout messages carry their record as obj, so the callback can tell which snackbar the
     * message was posted for.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), DismissCallback)

    private var current: VkSnackbarRecord? = null
    private var pending: VkSnackbarRecord? = null

    /**
     * Moves pending into current and shows it; if that view was already collected, current is
     * cleared again and nothing is shown.
     */
    private fun showPending() {
        pending?.let { record ->
            current = record
            pending = null
            current?.view?.get()?.let { view ->
                view.show()
                return
            }
            current = null
        }
    }

    /**
     * Returns false for a null record or a collected view, which callers treat as nothing left to
     * wait for.
     */
    private fun tryDismiss(record: VkSnackbarRecord?): Boolean {
        return record?.view?.get()?.let { snackbar ->
            handler.removeCallbacksAndMessages(snackbar)
            snackbar.dismiss()
            true
        } ?: false
    }

    private fun dismissRecord(record: VkSnackbarRecord) {
        synchronized(lock) {
            // Records do not override equals, so this compares identity: a timeout posted for a
            // record that has since been replaced matches neither slot and does nothing.
            if (current == record || pending == record) {
                tryDismiss(record)
                return
            }
        }
    }

    /**
     * Any earlier message for the same record is dropped first, so only one timeout is live; the
     * delay falls back to 4000 ms only for a null record.
     */
    private fun scheduleTimeout(record: VkSnackbarRecord?) {
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(
            handler.obtainMessage(MSG_DISMISS_RECORD, record),
            record?.duration ?: 4000L
        )
    }


    private fun isCurrent(view: SnackbarView): Boolean {
        return current?.refersTo(view) ?: false
    }

    private fun isPending(view: SnackbarView): Boolean {
        return pending?.refersTo(view) ?: false
    }

    fun dismiss(view: SnackbarView) {
        synchronized(lock) {
            when {
                isCurrent(view) -> tryDismiss(current)
                isPending(view) -> tryDismiss(pending)
                else -> Unit
            }
        }
    }

    fun show(view: SnackbarView, duration: Long) {
        synchronized(lock) {
            // Showing the view that is already on screen only restarts its timeout and leaves the
            // pending slot untouched.
            if (isCurrent(view)) {
                handler.removeCallbacksAndMessages(current)
                scheduleTimeout(current)
                return
            }
            pending = VkSnackbarRecord(view, duration)
            // A successful dismiss defers the new record until onViewDismissed; if the current
            // view was collected, the pending record is shown right away.
            if (current != null && tryDismiss(current)) {
                return
            }
            current = null
            showPending()
        }
    }

    fun isShown(view: SnackbarView): Boolean {
        return synchronized(lock) { isCurrent(view) }
    }

    fun onViewDismissed(view: SnackbarView) {
        synchronized(lock) {
            if (isCurrent(view)) {
                current = null
                when {
                    pending == null -> return
                    else -> showPending()
                }
            }

        }
    }

    fun restartTimeout(view: SnackbarView) {
        synchronized(lock) {
           if (isCurrent(view)) {
               scheduleTimeout(current)
           }
        }
    }

    fun pauseTimeout(view: SnackbarView) {
        synchronized(lock) {
            // Returns when the view is not current, when current is null or when it is already
            // paused, so pausing twice has no further effect.
            if (!isCurrent(view) || current?.paused != false) {
                return
            }
            current?.paused = true
            handler.removeCallbacksAndMessages(current)
        }
    }

    fun resumeTimeout(view: SnackbarView) {
        synchronized(lock) {
            // Resumes only a paused current record and reschedules its full duration, not the time
            // that was left.
            if (!isCurrent(view) || current?.paused != true) {
                return
            }
            current?.paused = false
            scheduleTimeout(current)
        }
    }



    interface SnackbarView {
        fun show()

        fun dismiss()
    }

    /**
     * paused is changed only by pauseTimeout and resumeTimeout.
     */
    internal class VkSnackbarRecord(
        view: SnackbarView,
        val duration: Long
    ) {
        val view: WeakReference<SnackbarView> = WeakReference(view)
        var paused: Boolean = false

        fun refersTo(target: SnackbarView): Boolean = view.get() == target

    }

    internal object DismissCallback : Handler.Callback {
        override fun handleMessage(msg: Message) = when (msg.what) {
            MSG_DISMISS_RECORD -> {
                dispatchDismiss(msg.obj as VkSnackbarRecord)
                true
            }
            else -> false
        }

        private fun dispatchDismiss(record: VkSnackbarRecord) {
            VkSnackbarManager.dismissRecord(record)
        }
    }
}
