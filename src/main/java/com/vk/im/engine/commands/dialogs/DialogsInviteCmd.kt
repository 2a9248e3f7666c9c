/*
 * Adds users and contacts to a chat, and it throws ImEngineException if dialogId is not a chat.
 * Members of any other type are skipped. An empty member list succeeds without any API call.
 * Members are invited one at a time. A member refused with code 15 is gathered into a
 * ChatInvitationException inside a successful ChatInviteResult, while any other API error stops
 * the loop and propagates, leaving earlier invites already sent.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.exceptions.ChatInvitationException
import com.vk.im.engine.exceptions.ImEngineException
import com.vk.im.engine.internal.api_commands.messages.MessagesAddChatUserApiCmd
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.dialogs.ChatInviteResult
import com.vk.im.engine.utils.ImDialogsUtils
import com.vk.im.engine.utils.isChat

data class DialogsInviteCmd(private val dialogId: Int,
                            private val members: List<Member>,
                            private val shareLastMsgsCount: Int,
                            private val isAwaitNetwork: Boolean,
                            private val changerTag: Any?) : BaseImEngineCmd<ChatInviteResult>() {

    /**
     * A single-member invite defaults to sharing 0 recent messages, not awaiting the network, and
     * having no changer tag.
     */
    constructor(dialogId: Int, member: Member, shareLastMsgsCount: Int = 0, isAwaitNetwork: Boolean = false, changerTag: Any? = null)
            : this(dialogId, listOf(member), shareLastMsgsCount, isAwaitNetwork, changerTag)

    override fun execute(env: ImEnvironment): ChatInviteResult {
        if (isChat(dialogId)) {
            if (members.isEmpty()) {
                return ChatInviteResult(true)
            } else {
                val alreadyInChat = inviteMembers(env)
                // The exception slot stays null unless at least one member was refused with code
                // 15.
                return ChatInviteResult(true, if (alreadyInChat.isEmpty()) null else ChatInvitationException(alreadyInChat))
            }
        } else {
            throw ImEngineException("Specified dialogId=$dialogId is not a chat")
        }
    }

    // Members refused with API error 15 are collected, other errors are rethrown
    private fun inviteMembers(env: ImEnvironment): List<Member> {
        val alreadyInChatMembers = mutableListOf<Member>()
        // The API takes the chat id derived from dialogId, not the dialog id itself.
        val chatId = ImDialogsUtils.getChatId(dialogId)

        members
                .filter { it.isType(MemberType.CONTACT) || it.isType(MemberType.USER) }
                .forEach {
                    val cmd = MessagesAddChatUserApiCmd(chatId = chatId, userId = it.id, fwdMsgCount = shareLastMsgsCount, isAwaitNetwork = isAwaitNetwork)
                    try {
                        env.apiManager.execute(cmd)
                    } catch (ex: VKApiExecutionException) {
                        if (ex.code == 15) {
                            alreadyInChatMembers.add(it)
                        } else {
                            throw ex
                        }
                    }
                }

        return alreadyInChatMembers
    }
}
