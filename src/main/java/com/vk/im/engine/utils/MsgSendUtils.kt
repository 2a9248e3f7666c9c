/*
 * Updates a stored message's send state in place and saves it back.
 */
package com.vk.im.engine.utils

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState

object MsgSendUtils {
    /** Sets the message's send state, and that of its unfinished attaches. */
    fun updateMsgSyncState(env: ImEnvironment, msgLocalId: Int, msgState: MsgSyncState, attachState: AttachSyncState) {
        val msgs = env.storageManager.msgs
        // An unknown local id is ignored, and nothing is saved.
        val msg = msgs.getById(msgLocalId) ?: return
        msg.syncState = msgState
        // Only attaches that are not yet DONE change, so uploaded ones stay DONE even when the
        // message moves to ERROR.
        if (msg is MsgFromUser) msg.attaches.filter { !it.isFinished() }.forEach { it.syncState = attachState }
        msgs.saveMsg(msg)
    }
}
