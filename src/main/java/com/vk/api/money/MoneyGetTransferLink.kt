/*
 * Calls money.getTransferLinks with no extra parameters and passes the response object, which may
 * be null, to MoneyTransferLinks.fromJson.
 */
package com.vk.api.money

import com.vk.api.base.ApiRequest
import com.vk.dto.money.MoneyTransferLinks
import org.json.JSONObject

class MoneyGetTransferLink : ApiRequest<MoneyTransferLinks>("money.getTransferLinks") {

    override fun parse(json: JSONObject) = MoneyTransferLinks.fromJson(json.optJSONObject("response"))
}
