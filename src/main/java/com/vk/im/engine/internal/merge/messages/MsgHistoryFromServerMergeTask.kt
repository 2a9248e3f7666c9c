package com.vk.im.engine.internal.merge.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgSyncState

/** Saves a message that came from the server, over the cached one of the same server id. */
class MsgHistoryFromServerMergeTask private constructor(private val builder: MsgHistoryFromServerBuilder) {

    class MsgHistoryFromServerBuilder {
        /**
         * Stays 0 until setId. It overwrites the message's own vkId.
         */
        internal var vkId = 0
        internal var msg: Msg? = null
        internal var addToDbAsNotSent = false
        internal var msgIsLocked = false

        fun setId(vkId: Int) = apply { this.vkId = vkId }

        fun setMsg(msg: Msg) = apply { this.msg = msg }

        fun setAddToDbAsNotSent(notSent: Boolean) = apply { addToDbAsNotSent = notSent }

        /** A locked message is the server's own and is not sent again. */
        fun setMsgIsLocked(locked: Boolean) = apply { msgIsLocked = locked }

        fun build() = MsgHistoryFromServerMergeTask(this)
    }

    fun merge(env: ImEnvironment) {
        // Without a message nothing is saved.
        val msg = builder.msg ?: return
        val msgs = env.storageManager.msgs
        msg.vkId = builder.vkId
        // Taking the cached message's local id replaces that message. 0 makes saveMsg assign a new
        // local id.
        msg.localId = msgs.getByVkId(builder.vkId)?.localId ?: 0
        // Only an unlocked message added as not sent is SENDING; every other message is DONE.
        msg.syncState = if (builder.addToDbAsNotSent && !builder.msgIsLocked) MsgSyncState.SENDING else MsgSyncState.DONE
        msgs.saveMsg(msg)
    }
}
