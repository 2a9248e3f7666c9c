/*
 * Sends a bot keyboard button press to the server. The button is first marked as loading through a
 * separate command, then the message or dialog holding it is read from storage to build the API
 * request. The returned event id is stored as pending, and a timeout job is queued for it. On any
 * failure the error is reported, loading is switched off and the exception is rethrown.
 */
package com.vk.im.engine.i.d

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MsgBotBtnSendEventApiCmd
import com.vk.im.engine.internal.api_commands.messages.SendBotBtnEventApiCmd
import com.vk.im.engine.internal.jobs.msg.BotBtnEventTimeoutJob
import com.vk.im.engine.models.conversations.BotButtonPositionInfo
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.messages.MsgFromUser

internal data class BotBtnEventSendCmd(
        private val buttonInfo: BotButtonPositionInfo) : BaseImEngineCmd<Unit>() {

    /**
     * Returns null when the message is not a MsgFromUser, when the dialog or its keyboard is
     * missing, or when the button cannot be found.
     */
    private fun createApiCmd(env: ImEnvironment, buttonInfo: BotButtonPositionInfo): MsgBotBtnSendEventApiCmd? {
        val msgStorageManager = env.storageManager.msgs

        return when (buttonInfo) {
            is BotKeyboard.MsgButtonPosition -> {
                val msg = msgStorageManager.getMsg(buttonInfo.msgId)
                val msgFromUser = msg as? MsgFromUser
                val button = msgFromUser?.findButton(buttonInfo)
                if (msgFromUser != null && button != null) {
                    MsgBotBtnSendEventApiCmd.ForMsg(msgFromUser.dialogId, button.buttonId, msgFromUser.conversationMessageId)
                } else {
                    null
                }
            }

            is BotKeyboard.DialogButtonPosition -> {
                val dialogStorageManager = env.storageManager.dialogs.entries
                val button = dialogStorageManager.getDialog(buttonInfo.dialogId)?.keyboard?.findButton(buttonInfo.buttonId)
                if (button != null) {
                    // Dialog keyboard buttons send the button's action payload instead of a
                    // conversation message id.
                    MsgBotBtnSendEventApiCmd.ForDialog(buttonInfo.dialogId, button.buttonId, button.action.payload)
                } else {
                    null
                }
            }
        }
    }

    override fun execute(env: ImEnvironment) {
        val buttonStorageManager = env.storageManager.buttons
        env.submitCmd(BotBtnLoadingUpdateCmd(buttonInfo, true))

        try {
            val apiCmd = createApiCmd(env, buttonInfo)
            // Nothing is sent when no request could be built.
            apiCmd?.let {
                val eventId = env.apiManager.execute(SendBotBtnEventApiCmd(apiCmd))
                buttonStorageManager.addPendingEvent(eventId, buttonInfo)
                // The timeout job is tied to the same event id that was just stored as pending.
                env.instantJobManager.addJob(BotBtnEventTimeoutJob(eventId, 60000))
            }
        } catch (e: Throwable) {
            env.eventHelper.reportError(e)
            env.submitCmd(BotBtnLoadingUpdateCmd(buttonInfo, false))
            // Rethrowing passes the failure on to the caller after loading has been turned off.
            throw e
        }
    }

    companion object
}
