/*
 * Requests auth.getExchangeTokenInfo for an exchange token and sends clientId again as
 * target_app_id. The "response" object is parsed into ExchangeTokenInfo, and a missing "response"
 * throws JSONException.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.ExchangeTokenInfo
import org.json.JSONObject

class GetExchangeTokenInfoCommand(
    exchangeToken: String,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<ExchangeTokenInfo>("auth.getExchangeTokenInfo", clientId, clientSecret) {
    init {
        addParam("exchange_token", exchangeToken)
        addParam("target_app_id", clientId)
    }

    override fun parse(json: JSONObject) = ExchangeTokenInfo.parse(json.getJSONObject("response"))
}
