/*
 * Wraps an AuthCommand built from an exchange-token state and runs it with the caller's manager,
 * so the result has the same type as a normal sign-in.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState

/** Signs in with a saved account's exchange token at the token endpoint. */
class AuthByExchangeTokenCommand(
    exchangeToken: String,
    userId: Int,
    url: String,
    clientId: Int,
    clientSecret: String?
) : ApiCommand<AuthResult>() {
    /**
     * The wrapped command is built once per object, with a null trusted hash and false for the
     * last flag, and reused on every execute.
     */
    private val command = AuthCommand(VkAuthState.FACTORY.byExchangeToken(exchangeToken, userId), url, null, clientId, clientSecret, false)

    override fun onExecute(manager: VKApiManager): AuthResult = command.execute(manager)
}
