/*
 * Hides a conversation bar. The constructor validates the dialog id, and execute calls the hide
 * API. Only when the server reports success does it merge the hidden state into local storage
 * through DialogMergeUtils and post a dialog change with changerTag.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.Validation
import com.vk.im.engine.internal.api_commands.messages.MessagesConversationBarHideApiCmd
import com.vk.im.engine.internal.f.AssertUtils
import com.vk.im.engine.internal.merge.dialogs.DialogMergeUtils

class DialogsBarHideCmd(
        private val dialogId: Int,
        private val isAwaitNetwork: Boolean,
        private val changerTag: Any?)
    : BaseImEngineCmd<Boolean>() {
    init {
        AssertUtils.assertValid("dialogId", dialogId, Validation.isValid(dialogId))
    }

    override fun execute(env: ImEnvironment): Boolean {
        val cmd = MessagesConversationBarHideApiCmd(dialogId, isAwaitNetwork)
        val isHid = env.apiManager.execute(cmd)
        // On a false result, storage and listeners are left untouched, so the caller gets false
        // and the local state is unchanged.
        if (isHid) {
            DialogMergeUtils.mergeHiddenDialog(env, dialogId)
            env.eventHelper.postDialogChange(changerTag, dialogId)
        }
        return isHid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogsBarHideCmd) return false
        if (dialogId != other.dialogId) return false
        if (isAwaitNetwork != other.isAwaitNetwork) return false
        if (changerTag != other.changerTag) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + isAwaitNetwork.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogsBarHideCmd(dialogId=$dialogId, isAwaitNetwork=$isAwaitNetwork, changerTag=$changerTag)"
    }
}
