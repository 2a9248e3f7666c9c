/*
 * Computes, per dialog, whether it holds messages in ERROR sync state. It first queries storage
 * for any such message. It then puts into that result a second query limited to a recent time
 * window and a configured count.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseBooleanArray
import com.vk.core.extensions.putAllBooleans
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.utils.collection.IntCollection

class ContainsRecentlyFailedMsgCmd(private val dialogIds: IntCollection) : BaseImEngineCmd<SparseBooleanArray>() {

    private companion object {
        val errorStates = listOf(MsgSyncState.ERROR)
    }

    override fun execute(env: ImEnvironment): SparseBooleanArray {
        val manager = env.storageManager.msgs
        val now = env.lastSyncTime
        val interval = env.config.recentFailedTimeout
        val count = env.config.recentFailedLimit
        // Example: lastSyncTime 10000 and recentFailedTimeout 3000 give a range start of 7000. The
        // range query's booleans are written into the first query's array, and that array is
        // returned.
        val result = manager.containsWithStates(dialogIds, errorStates)
        putAllBooleans(
            result,
            manager.containsWithStatesInRange(dialogIds, errorStates, now - interval, count)
        )
        return result
    }

    /**
     * Equality and hashCode both rest on the dialogIds collection's own equals and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainsRecentlyFailedMsgCmd) return false

        if (dialogIds != other.dialogIds) return false

        return true
    }

    override fun hashCode(): Int {
        return dialogIds.hashCode()
    }

    override fun toString(): String {
        return "ContainsRecentlyFailedMsgCmd(" +
                "dialogIds=$dialogIds)"
    }

}
