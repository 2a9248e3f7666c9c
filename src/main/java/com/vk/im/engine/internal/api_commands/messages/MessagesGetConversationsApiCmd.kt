/*
 * Fetches a page of the dialog list and turns each item into a dialog model, plus the last
 * messages keyed by server id and the profiles of the answer. parseConversations is shared with
 * the by-id request and calls parseDialog, parseMsg and parseKeyboard in turn. When an item has a
 * last message, its id and sort order override the values parseDialog took from the conversation.
 */
package com.vk.im.engine.internal.api_commands.messages

import android.util.SparseArray
import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.internal.api_parsers.ProfilesParser.Companion.forEachObject
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import org.json.JSONObject

/**
 * messages.getConversations: a page of the dialog list, of dialogs whose last message is older than
 * startMsgVkId, with those messages and the profiles they name.
 */
class MessagesGetConversationsApiCmd(
    private val startMsgVkId: Int,
    private val filter: DialogsFilter,
    private val limit: Int,
    private val lang: String,
    awaitNetwork: Boolean
) : ImApiCmd<MessagesGetConversationsApiCmd.GetConversationsResponse>("messages.getConversations", awaitNetwork) {

    class GetConversationsResponse(
        val dialogs: List<DialogApiModel>,
        val profiles: ProfilesSimpleInfo,
        val latestMsg: SparseArray<Msg>
    )

    /**
     * The filter goes as its enum name in lower case, and extended=1 asks for the profiles that
     * parseConversations reads.
     */
    override fun params() = mapOf(
        "start_message_id" to startMsgVkId,
        "filter" to filter.name.lowercase(),
        "count" to limit,
        "extended" to 1,
        "lang" to lang
    )

    override fun parse(response: Any) = parseConversations(response as JSONObject)

    companion object {
        fun parseConversations(json: JSONObject): GetConversationsResponse {
            val dialogs = ArrayList<DialogApiModel>()
            val msgs = SparseArray<Msg>()
            json.optJSONArray("items").forEachObject { item ->
                val conversation = item.optJSONObject("conversation") ?: item
                val dialog = parseDialog(conversation)
                // When a last message is present, its vkId and sortId replace what parseDialog
                // took from last_message_id, so the dialog's weight follows the message's sort
                // order.
                item.optJSONObject("last_message")?.let {
                    val msg = parseMsg(it)
                    msgs.put(msg.vkId, msg)
                    dialog.lastMsgVkId = msg.vkId
                    dialog.weight = Weight(msg.sortId)
                }
                dialogs.add(DialogApiModel(dialog))
            }
            return GetConversationsResponse(dialogs, ProfilesParser.parse(json), msgs)
        }

        /**
         * Title and avatar come from chat_settings; without it the title is empty and so is the
         * avatar list. A missing message_request, or any value other than the three known ones,
         * yields NONE.
         */
        fun parseDialog(json: JSONObject) = Dialog(
            id = json.getJSONObject("peer").getInt("id"),
            title = json.optJSONObject("chat_settings")?.optString("title") ?: "",
            avatar = json.optJSONObject("chat_settings")?.optJSONObject("photo")?.optString("photo_100")
                ?.let { ImageList(listOf(it)) } ?: ImageList(),
            unreadCount = json.optInt("unread_count"),
            requestStatus = when (json.optString("message_request")) {
                "pending" -> MsgRequestStatus.PENDING
                "accepted" -> MsgRequestStatus.ACCEPTED
                "rejected" -> MsgRequestStatus.REJECTED
                else -> MsgRequestStatus.NONE
            },
            lastMsgVkId = json.optInt("last_message_id"),
            weight = Weight(json.optLong("last_message_id")),
            keyboard = json.optJSONObject("current_keyboard")?.let { parseKeyboard(it) }
        )

        /**
         * The server date is in seconds and is turned into milliseconds: date 1000 gives time
         * 1000000.
         */
        fun parseMsg(json: JSONObject) = MsgFromUser(
            vkId = json.getInt("id"),
            dialogId = json.getInt("peer_id"),
            time = json.optLong("date") * 1000,
            text = json.optString("text"),
            keyboard = json.optJSONObject("keyboard")?.let { parseKeyboard(it) },
            conversationMessageId = json.optInt("conversation_message_id")
        )

        /** Buttons of type "callback" send an event to the bot and show loading meanwhile. */
        fun parseKeyboard(json: JSONObject): BotKeyboard {
            val buttons = ArrayList<BotButton>()
            json.optJSONArray("buttons").forEachObject { button ->
                val action = button.getJSONObject("action")
                // A button without its own id takes the action's label as its id.
                val id = button.optString("id", action.optString("label"))
                val botAction = BotButton.Action(action.optString("payload"))
                buttons.add(if (action.optString("type") == "callback") BotButton.Loadable(id, botAction) else BotButton(id, botAction))
            }
            return BotKeyboard(buttons)
        }
    }
}
