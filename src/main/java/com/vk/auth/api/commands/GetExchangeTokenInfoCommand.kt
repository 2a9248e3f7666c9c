package com.vk.auth.api.commands

import com.vk.auth.api.models.ExchangeTokenInfo
import org.json.JSONObject

class GetExchangeTokenInfoCommand(
    exchangeToken: String,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<ExchangeTokenInfo>("auth.getExchangeTokenInfo", clientId, clientSecret) {
    /**
     * The client id doubles as the target app id, so the token is checked against this same app.
     */
    init {
        a("exchange_token", exchangeToken)
        a("target_app_id", clientId)
    }

    override fun a(json: JSONObject) = ExchangeTokenInfo.parse(json.getJSONObject("response"))
}
