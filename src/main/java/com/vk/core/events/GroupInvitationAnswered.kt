package com.vk.core.events

/** The user answered one of their community invitations. */
class GroupInvitationAnswered : ProfileEvent(2)
