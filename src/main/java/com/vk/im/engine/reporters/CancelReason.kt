/*
 * Why sending was cancelled; CancelReporter logs it with the messages' local ids.
 */
package com.vk.im.engine.reporters

enum class CancelReason {
    ATTACH_CANCEL,
    MSG_DELETE
}
