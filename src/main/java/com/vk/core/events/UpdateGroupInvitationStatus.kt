package com.vk.core.events

/** The invitation to a community was accepted or declined elsewhere. */
class UpdateGroupInvitationStatus(val groupId: Int, val isDeclined: Boolean) : ProfileEvent(4)
