/*
 * A chain step that sends the prepared OAuth post through the executor with the chain's args, then
 * parses the returned text as a JSON object into an AuthAnswer.
 */
package com.vk.auth.api.c

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.auth.api.VKAuthApiManager
import com.vk.auth.api.VKAuthOkHttpExecutor
import com.vk.auth.api.b.OAuthHttpUrlPostCall
import com.vk.auth.api.models.AuthAnswer
import org.json.JSONObject

/** Posts to the sign-in url and reads its JSON answer, a token or an error. */
class OAuthHttpUrlChainCall(
    manager: VKAuthApiManager,
    private val executor: VKAuthOkHttpExecutor,
    private val call: OAuthHttpUrlPostCall
) : ChainCall<AuthAnswer>(manager) {

    /**
     * A body that is not a JSON object makes JSONObject throw, and that exception ends the call.
     */
    override fun call(args: ChainArgs): AuthAnswer = AuthAnswer.parse(JSONObject(executor.executeOAuthRequest(call, args)))
}
