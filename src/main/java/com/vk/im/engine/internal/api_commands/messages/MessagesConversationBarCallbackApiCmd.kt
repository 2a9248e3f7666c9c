package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd

/** Sends the callback of a conversation bar's button; true when the server took it. */
class MessagesConversationBarCallbackApiCmd(private val dialogId: Int, private val callbackData: String, awaitNetwork: Boolean) :
    ImApiCmd<Boolean>("messages.conversationBarCallback", awaitNetwork) {

    override fun params() = mapOf("peer_id" to dialogId, "callback_data" to callbackData)

    /**
     * Only the integer 1 counts as taken. true or "1" count as not taken.
     */
    override fun parse(response: Any) = response == 1
}
