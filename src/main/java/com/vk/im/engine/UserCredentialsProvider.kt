/*
 * Supplies the user's credentials on each get call; Fixed returns the credentials it was given.
 */
package com.vk.im.engine

import com.vk.im.engine.models.credentials.UserCredentials

fun interface UserCredentialsProvider {
    fun get(): UserCredentials

    class Fixed(private val credentials: UserCredentials) : UserCredentialsProvider {
        override fun get() = credentials
    }
}
