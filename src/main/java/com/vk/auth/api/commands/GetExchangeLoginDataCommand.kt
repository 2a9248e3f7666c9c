/*
 * Signs in with a login and password by setting them as the manager's credentials. It then runs
 * two requests in order, for the exchange token and then for the user's first name and photo_100,
 * and combines them into ExchangeLoginData. Any failure returns ExchangeLoginData.getEmpty(). The
 * exception is an API error whose extra JSON parses as BanInfo, which is rethrown as
 * BannedUserException.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.o.VKRequest
import com.vk.auth.api.AuthExceptions.BannedUserException
import com.vk.auth.api.models.BanInfo
import com.vk.auth.api.models.ExchangeLoginData
import org.json.JSONObject

class GetExchangeLoginDataCommand(
    private val login: String,
    private val password: String
) : ApiCommand<ExchangeLoginData>() {
    private class UserInfo(val name: String, val photo: String?)

    private val exchangeTokenRequest = ExchangeTokenRequest()
    private val userInfoRequest = UserInfoRequest()

    override fun onExecute(manager: VKApiManager): ExchangeLoginData {
        /**
         * Credentials are set on the manager before either request, so both requests run with
         * them.
         */
        manager.setCredentials(login, password)
        try {
            val token = exchangeTokenRequest.execute(manager)
            val user = userInfoRequest.execute(manager)
            return ExchangeLoginData(
                user.name,
                user.photo,
                token
            )
        } catch (t: Throwable) {
            // Ban detection needs a VKApiExecutionException with extra data. A BanInfo parse
            // failure is swallowed by runCatching, and control falls through to the empty result.
            if (t is VKApiExecutionException) {
                t.extra?.let { errorJson ->
                    runCatching { BanInfo.parse(errorJson) }
                        .getOrNull()
                        ?.let { throw BannedUserException(it) }
                }
            }
            return ExchangeLoginData.getEmpty()
        }
    }

    private class ExchangeTokenRequest : VKRequest<String>("auth.getExchangeToken") {
        override fun parse(json: JSONObject): String {
            return json
                .getJSONObject("response")
                .getString("token")
        }
    }

    private class UserInfoRequest : VKRequest<UserInfo>("users.get") {
        init {
            addParam("fields", "photo_100")
        }

        override fun parse(json: JSONObject): UserInfo {
            // Only the first user in the array is read. An empty array throws, and onExecute turns
            // that into the empty result.
            val user = json.getJSONArray("response")
                .getJSONObject(0)
            // A missing first_name gives an empty name, while a missing photo_100 gives null.
            val name = user.optString("first_name")
            val photo = user.optString("photo_100", null)
            return UserInfo(name, photo)
        }
    }
}
