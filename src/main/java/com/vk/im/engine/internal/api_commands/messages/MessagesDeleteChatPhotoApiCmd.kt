/*
 * Asks the server to remove a chat's photo by chat id; the answer holds nothing the engine keeps,
 * so parse yields Unit.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd

class MessagesDeleteChatPhotoApiCmd(private val chatId: Int, awaitNetwork: Boolean) :
    ImApiCmd<Unit>("messages.deleteChatPhoto", awaitNetwork) {

    override fun params() = mapOf("chat_id" to chatId)

    override fun parse(response: Any) = Unit
}
