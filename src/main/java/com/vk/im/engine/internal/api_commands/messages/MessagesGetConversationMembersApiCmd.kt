/*
 * Asks the server for a dialog's members and their profiles. Each item becomes a member paired
 * with whoever invited it, and the profiles are read from the same answer object.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.internal.api_parsers.ProfilesParser.Companion.forEachObject
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import org.json.JSONObject

/** messages.getConversationMembers: who is in a chat and who invited them, with their profiles. */
class MessagesGetConversationMembersApiCmd(private val dialogId: Int, awaitNetwork: Boolean) :
    ImApiCmd<MessagesGetConversationMembersApiCmd.Response>("messages.getConversationMembers", awaitNetwork) {

    class Response(val members: DialogMembersList, val profiles: ProfilesSimpleInfo)

    override fun params() = mapOf("peer_id" to dialogId, "extended" to 1)

    override fun parse(response: Any): Response {
        val json = response as JSONObject
        val members = DialogMembersList()
        /**
         * A missing items array gives an empty list instead of failing, since forEachObject skips
         * null.
         */
        json.optJSONArray("items").forEachObject {
            val member = Member(it.getInt("member_id"))
            // An item without invited_by counts as invited by itself: member_id 5 with no
            // invited_by gives the pair (5, 5).
            members.add(DialogMember(member, if (it.has("invited_by")) Member(it.getInt("invited_by")) else member))
        }
        return Response(members, ProfilesParser.parse(json))
    }
}
