package com.vk.auth.init.exchange

/** A saved account of the quick sign-in list: who, the token that signs them in, and their unread count (-1 unknown). */
data class UserItem(val userId: Int, val exchangeToken: String, val name: String, val avatar: String?, val notificationsCount: Int)
