/*
 * Requests money.getCards with p2p_cards set to 1 and converts the response object into a
 * MoneyGetCardsResult.
 */
package com.vk.api.money

import com.vk.api.base.ApiRequest
import com.vk.dto.money.MoneyGetCardsResult
import org.json.JSONObject

class MoneyGetCards : ApiRequest<MoneyGetCardsResult>("money.getCards") {

    init {
        paramInt("p2p_cards", 1)
    }

    override fun parse(json: JSONObject) =
        MoneyGetCardsResult.fromJson(json.optJSONObject("response")!!)
}
