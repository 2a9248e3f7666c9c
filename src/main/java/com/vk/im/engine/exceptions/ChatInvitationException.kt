package com.vk.im.engine.exceptions

import com.vk.im.engine.models.Member

/** Some members could not be invited because they are in the chat already. */
class ChatInvitationException(val members: List<Member>) : ImEngineException("Already in chat: $members")
