package com.vk.im.engine.internal.api_commands.messages

/** What a bot button event carries: the message's button, or the dialog keyboard's with its payload. */
sealed class MsgBotBtnSendEventApiCmd(val dialogId: Int, val buttonId: String) {

    abstract fun params(): Map<String, Any?>

    class ForMsg(dialogId: Int, buttonId: String, private val conversationMessageId: Int) : MsgBotBtnSendEventApiCmd(dialogId, buttonId) {
        // The message is named by its number within the conversation, not by its server id.
        override fun params() = mapOf("peer_id" to dialogId, "button_id" to buttonId, "conversation_message_id" to conversationMessageId)
    }

    class ForDialog(dialogId: Int, buttonId: String, private val payload: String) : MsgBotBtnSendEventApiCmd(dialogId, buttonId) {
        /**
         * A dialog keyboard has no message to point to, so the button's payload goes instead.
         */
        override fun params() = mapOf("peer_id" to dialogId, "button_id" to buttonId, "payload" to payload)
    }
}
