package com.vk.im.engine.reporters

import com.vk.im.engine.models.messages.Msg
import com.vk.log.L

/** Logs the sending of messages that was cancelled, and why. */
open class CancelReporter {
    /**
     * Logs only local ids, which unsent messages have even while vkId is 0.
     */
    open fun reportCancel(msgs: List<Msg>, reason: CancelReason) {
        L.d("CancelReporter", reason, msgs.map { it.localId })
    }
}
