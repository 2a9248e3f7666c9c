/*
 * Fetches the message counters and reads them from the answer object; any missing count becomes
 * zero.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.models.messages.MsgCounters
import org.json.JSONObject

/** The counts of unread dialogs, message requests and business notifications. */
class MessagesGetCountersApiCmd(awaitNetwork: Boolean) : ImApiCmd<MsgCounters>("messages.getCounters", awaitNetwork) {

    /**
     * The request takes no parameters.
     */
    override fun params() = emptyMap<String, Any?>()

    override fun parse(response: Any) = (response as JSONObject).let {
        MsgCounters(it.optInt("unread"), it.optInt("message_requests"), it.optInt("business_notify"))
    }
}
