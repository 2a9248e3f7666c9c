/*
 * Sends a conversation bar callback to the server. The constructor validates the dialog id, and
 * execute passes the dialog id, callback data and network flag to the API command. Nothing is
 * written to storage and no event is posted, so changerTag only affects equality, hashing and
 * toString.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.Validation
import com.vk.im.engine.internal.api_commands.messages.MessagesConversationBarCallbackApiCmd
import com.vk.im.engine.internal.f.AssertUtils

class DialogsBarCallbackCmd(
    private val dialogId: Int,
    private val callbackData: String,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<Boolean>() {
    init {
        // The id check runs when the command is built, so it happens before execute can be called.
        AssertUtils.assertValid("dialogId", dialogId, Validation.isValid(dialogId))
    }

    override fun execute(env: ImEnvironment): Boolean {
        val cmd = MessagesConversationBarCallbackApiCmd(dialogId, callbackData, isAwaitNetwork)
        // The API's Boolean result is returned unchanged, and no local state depends on it.
        return env.apiManager.execute(cmd)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogsBarCallbackCmd) return false
        if (dialogId != other.dialogId) return false
        if (callbackData != other.callbackData) return false
        if (isAwaitNetwork != other.isAwaitNetwork) return false
        if (changerTag != other.changerTag) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + callbackData.hashCode()
        result = 31 * result + isAwaitNetwork.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogsBarCallbackCmd(dialogId=$dialogId, callbackData='$callbackData', isAwaitNetwork=$isAwaitNetwork, changerTag=$changerTag)"
    }
}
