/*
 * Removes a chat's photo. It first checks that the dialog id is a chat, then asks the server to
 * delete the chat photo, then replaces the cached avatar with an empty image list, and finally
 * posts a dialog-change event carrying changerTag. Equality and hashing use all three constructor
 * values.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.exceptions.ImEngineException
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MessagesDeleteChatPhotoApiCmd
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.utils.ImDialogsUtils
import com.vk.im.engine.utils.isChat

class DialogsAvatarRemoveCmd(
        private val dialogId: Int,
        private val isAwaitNetwork: Boolean,
        private val changerTag: Any?)
    : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        // A non-chat id throws ImEngineException before any network or storage call. The steps run
        // server first, then cache, then event, so a throwing API call leaves the cached avatar
        // unchanged and posts no event.
        if (dialogId.isChat) {
            deleteChatPhoto(env)
            clearAvatar(env)
            postDialogChange(env)
            return true
        } else {
            throw ImEngineException("Specified dialogId=$dialogId is not a chat")
        }
    }

    private fun deleteChatPhoto(env: ImEnvironment) {
        // The API command gets the chat id converted by ImDialogsUtils.toChatId, not the raw
        // dialog id.
        val cmd = MessagesDeleteChatPhotoApiCmd(ImDialogsUtils.toChatId(dialogId), isAwaitNetwork)
        env.apiManager.execute(cmd)
    }

    private fun clearAvatar(env: ImEnvironment) {
        // Writing an empty ImageList replaces whatever avatar images were stored for this dialog.
        env.storageManager.dialogs.entry.updateAvatar(dialogId, ImageList())
    }

    private fun postDialogChange(env: ImEnvironment) {
        env.eventHelper.postDialogChange(changerTag, dialogId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogsAvatarRemoveCmd) return false
        if (dialogId != other.dialogId) return false
        if (isAwaitNetwork != other.isAwaitNetwork) return false
        if (changerTag != other.changerTag) return false
        return true
    }

    override fun hashCode(): Int {
        // This is the standard 31-multiplier combination over the fields compared in equals; a
        // null changerTag contributes 0.
        var result = dialogId
        result = 31 * result + isAwaitNetwork.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogsAvatarRemoveCmd(dialogId=$dialogId, isAwaitNetwork=$isAwaitNetwork, changerTag=$changerTag)"
    }
}
