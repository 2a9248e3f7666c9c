/*
 * The upload state of an attach; Attach.isFinished is true only for DONE, which is the default.
 */
package com.vk.im.engine.models.attaches

enum class AttachSyncState {
    UPLOAD,
    DONE,
    REJECTED
}
