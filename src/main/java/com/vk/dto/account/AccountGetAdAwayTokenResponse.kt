/*
 * Holds a token and its expiry value, either of which may be null.
 */
package com.vk.dto.account

data class AccountGetAdAwayTokenResponse(
    val token: String?,
    val tokenExpired: Int?
)
