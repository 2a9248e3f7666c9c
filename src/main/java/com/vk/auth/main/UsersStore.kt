package com.vk.auth.main

import android.content.Context

/** The accounts signed in on this device before, each with the exchange token that signs it in again. */
interface UsersStore {
    class User(val userId: Int, val name: String, val avatar: String?, val exchangeToken: String)

    fun getUsers(context: Context): List<User>

    /**
     * Stored under userId. The exchange token is what later signs the account in again.
     */
    fun saveUser(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String)

    fun deleteUser(context: Context, userId: Int)
}
