package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd
import kotlin.math.abs

/** Lets a community write to the user, or stops it (messages.allowMessagesFromGroup / denyMessagesFromGroup). */
class MessagesAllowMessagesFromGroupApiCmd(private val groupId: Int, allow: Boolean) :
    ImApiCmd<Unit>(if (allow) "messages.allowMessagesFromGroup" else "messages.denyMessagesFromGroup", true) {

    /**
     * Engine ids of communities are negative, and the server takes the positive one, e.g. -5 as 5.
     */
    override fun params() = mapOf("group_id" to abs(groupId))

    override fun parse(response: Any) = Unit
}
