package com.vk.im.engine.models.groups

/** A change of whether a community may write to the user, saved until the server has it. */
data class GroupCanSendToMePending(
    val groupId: Int,
    val canSendAnyToMe: Boolean,
    val pendingCanSendAnyToMe: Boolean
)
