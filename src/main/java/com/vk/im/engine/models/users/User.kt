package com.vk.im.engine.models.users

import com.vk.im.engine.models.Profile

/** A user; incomplete when it was saved from a short answer that lacks its name. */
data class User(
    override val id: Int,
    val firstName: String = "",
    val lastName: String = "",
    val syncTime: Long = 0
) : Profile {
    /**
     * A missing first or last name leaves no stray space.
     */
    override val name: String
        get() = "$firstName $lastName".trim()

    /**
     * Only the first name counts here.
     */
    val isIncomplete: Boolean
        get() = firstName.isEmpty()
}
