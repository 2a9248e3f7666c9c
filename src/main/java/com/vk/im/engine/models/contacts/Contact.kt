package com.vk.im.engine.models.contacts

import com.vk.im.engine.models.Profile

/**
 * A phone-book contact that the server knows: its owner is the user whose book it came from, and
 * userId the user who has this phone, when there is one.
 */
data class Contact(
    override val id: Int,
    override val name: String,
    val phone: String,
    val ownerId: Int?,
    private val userId: Int?,
    val syncTime: Long = 0
) : Profile {
    /**
     * userId is private; this gives it. It is null when no user has the phone.
     */
    fun userId() = userId
}
