/*
 * Asks the server to hide a dialog's conversation bar; the result is true only when the answer
 * equals the number 1.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd

class MessagesConversationBarHideApiCmd(private val dialogId: Int, awaitNetwork: Boolean) :
    ImApiCmd<Boolean>("messages.hideConversationBar", awaitNetwork) {

    override fun params() = mapOf("peer_id" to dialogId)

    override fun parse(response: Any) = response == 1
}
