package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd

/** Adds a user to a chat, showing them the last fwdMsgCount messages. */
class MessagesAddChatUserApiCmd(
    private val chatId: Int,
    private val userId: Int,
    private val fwdMsgCount: Int,
    isAwaitNetwork: Boolean
) : ImApiCmd<Unit>("messages.addChatUser", isAwaitNetwork) {

    /**
     * fwdMsgCount goes as visible_messages_count, the earlier history the new member sees.
     */
    override fun params() = mapOf("chat_id" to chatId, "user_id" to userId, "visible_messages_count" to fwdMsgCount)

    /**
     * The answer is not read.
     */
    override fun parse(response: Any) = Unit
}
