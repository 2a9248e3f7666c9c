/*
 * Turns an auth state into a sign-in command for the token endpoint and lets the model run it. The
 * exchange-token entry only builds that state, then takes the same path.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.base.ApiConfig
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthState
import io.reactivex.Observable

/** Builds the token endpoint's sign-in commands and runs them through the auth model. */
object AuthHelper {

    /** The token endpoint, on the host that the API host setting names. */
    private val oauthUrl: String
        get() = ApiConfig.getManager().getConfig().baseUrl + "/token"

    /**
     * Observable.defer reads the url, the trusted hash and the model's fields only at
     * subscription, so every subscriber or retry gets a command built from the current values.
     */
    @JvmStatic
    fun auth(context: Context, model: AuthModel, state: VkAuthState): Observable<AuthResult> =
        Observable.defer {
            // requestCode and password fill the slots where AuthByExchangeTokenCommand passes its
            // client id and secret.
            model.auth(
                AuthCommand(
                    state,
                    oauthUrl,
                    AuthLib.trustedHashProvider.getTrustedHash(context, state),
                    model.requestCode,
                    model.password,
                    model.isPasswordRequired
                )
            )
        }

    @JvmStatic
    fun loginByExchangeToken(context: Context, model: AuthModel, exchangeToken: String, userId: Int): Observable<AuthResult> =
        auth(context, model, VkAuthState.FACTORY.byExchangeToken(exchangeToken, userId))
}
