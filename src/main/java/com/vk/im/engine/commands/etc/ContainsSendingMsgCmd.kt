/*
 * Returns per-dialog flags telling whether a dialog holds a message in SENDING sync state. The
 * work is one storage call with a fixed state list.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseBooleanArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.utils.collection.IntCollection

class ContainsSendingMsgCmd(private val dialogIds: IntCollection) : BaseImEngineCmd<SparseBooleanArray>() {

    private companion object {
        /**
         * This list is held in the companion object, so every instance passes the same one-element
         * list to storage.
         */
        val sendingStates = listOf(MsgSyncState.SENDING)
    }

    override fun execute(env: ImEnvironment): SparseBooleanArray {
        val manager = env.storageManager.msgs
        return manager.containsSending(dialogIds, sendingStates)
    }

    /**
     * Equality follows the dialogIds collection. hashCode uses the same field, so the two stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainsSendingMsgCmd) return false

        if (dialogIds != other.dialogIds) return false

        return true
    }

    override fun hashCode(): Int {
        return dialogIds.hashCode()
    }

    override fun toString(): String {
        return "ContainsSendingMsgCmd(" +
                "dialogIds=$dialogIds)"
    }

}
