package com.vk.im.engine.models

/** A user, contact, email or community whose name and picture the messages show. */
interface Profile {
    val id: Int
    /**
     * Users build it from first and last name. Emails use their address.
     */
    val name: String
}
