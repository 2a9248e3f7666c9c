package com.vk.im.engine.models.attaches

/** Something attached to a message; finished once its upload is done. */
open class Attach(val localId: Int, var syncState: AttachSyncState = AttachSyncState.DONE) {
    /**
     * UPLOAD and REJECTED both count as not finished.
     */
    fun isFinished() = syncState == AttachSyncState.DONE
}
