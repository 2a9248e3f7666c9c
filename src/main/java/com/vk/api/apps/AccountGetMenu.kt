/*
 * Requests the account menu with a count of available items and a menu type. The "response" object
 * is parsed through MenuResponse.fromJson.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.menu.MenuResponse

import org.json.JSONObject

class AccountGetMenu(availableItemsCount: Int, type: String) : ApiRequest<MenuResponse>("account.getMenu") {
    init {
        addIntParam("available_items_count", availableItemsCount)
        addParam("type", type)
    }

    override fun parseResponse(jsonObject: JSONObject): MenuResponse {
        // A missing "response" makes getJSONObject throw before fromJson runs.
        return MenuResponse.fromJson(jsonObject.getJSONObject("response"))
    }
}
