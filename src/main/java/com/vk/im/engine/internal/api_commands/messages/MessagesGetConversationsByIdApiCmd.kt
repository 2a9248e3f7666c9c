/*
 * Fetches dialogs by their ids and reads the answer with the same parser as the dialog list page,
 * so the result has the same shape.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/** messages.getConversationsById: the dialogs of the ids, with their profiles. */
class MessagesGetConversationsByIdApiCmd(private val dialogIds: IntCollection, awaitNetwork: Boolean) :
    ImApiCmd<MessagesGetConversationsApiCmd.GetConversationsResponse>("messages.getConversationsById", awaitNetwork) {

    /**
     * The ids go as one comma-separated string: ids 3 and 7 give "3,7".
     */
    override fun params() = mapOf("peer_ids" to dialogIds.toList().joinToString(","), "extended" to 1)

    override fun parse(response: Any) = MessagesGetConversationsApiCmd.parseConversations(response as JSONObject)
}
