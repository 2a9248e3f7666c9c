/*
 * Sets or clears the loading flag on a bot button, found either in a stored message or in a
 * dialog's keyboard. It saves the changed owner back and posts an event for it. Afterwards the
 * button store is told either that the button is loading or that its pending event, keyed by
 * eventId, is finished.
 */
package com.vk.im.engine.i.d

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.QueueNames
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotButtonPositionInfo
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.messages.MsgFromUser

internal data class BotBtnLoadingUpdateCmd(
        private val buttonPositionInfo: BotButtonPositionInfo,
        private val isLoading: Boolean,
        private val eventId: String? = null) : BaseImEngineCmd<Unit>() {

    /**
     * Every loading update reports the same shared queue name instead of a per-command name.
     */
    override fun getName(): String = QueueNames.botBtnLoadingQueue()

    override fun execute(env: ImEnvironment) {
        val storageMsgs = env.storageManager.msgs
        val storageButtons = env.storageManager.buttons

        when (buttonPositionInfo) {
            is BotKeyboard.MsgButtonPosition -> {
                // If the message or a loadable button is missing, the command returns early and
                // the button store is not updated either.
                val message = storageMsgs.getMsg(buttonPositionInfo.msgId) as? MsgFromUser ?: return
                val button = (message.findButton(buttonPositionInfo) as? BotButton.Loadable) ?: return
                button.isLoading = isLoading
                storageMsgs.saveMsg(message)
                env.eventHelper.postEvent(this, message.localId)
            }

            is BotKeyboard.DialogButtonPosition -> {

                val dialogs = env.storageManager.dialogs.entries
                val dialog = dialogs.getDialog(buttonPositionInfo.dialogId) ?: return
                // The keyboard is copied, changed and stored back with saveKeyboard rather than
                // edited in place on the stored dialog.
                val keyboard = dialog.keyboard?.copy() ?: return
                val button = (keyboard.findButton(buttonPositionInfo.buttonId) as? BotButton.Loadable) ?: return
                button.isLoading = isLoading
                dialogs.saveKeyboard(buttonPositionInfo.dialogId, keyboard)
                env.eventHelper.postDialogEvent(this, buttonPositionInfo.dialogId)
            }
        }

        if (isLoading) {
            storageButtons.markLoading(buttonPositionInfo)
        } else {
            // eventId may be null, its default, as when BotBtnEventSendCmd clears loading after a
            // failure.
            storageButtons.clearPendingEvent(eventId, buttonPositionInfo)
        }
    }
}
