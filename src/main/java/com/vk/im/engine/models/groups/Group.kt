package com.vk.im.engine.models.groups

import com.vk.im.engine.models.Profile

/** A community; canSendAnyToMe tells whether it may write to the user. */
data class Group(
    override val id: Int,
    override val name: String,
    val canSendAnyToMe: Boolean = false,
    val lastUpdateTime: Long = 0
) : Profile
