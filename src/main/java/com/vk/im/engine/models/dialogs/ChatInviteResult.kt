package com.vk.im.engine.models.dialogs

import com.vk.im.engine.exceptions.ChatInvitationException

/** The result of inviting members to a chat; error names those who were there already. */
class ChatInviteResult(val success: Boolean, val error: ChatInvitationException? = null)
