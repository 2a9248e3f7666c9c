/*
 * Requests the group containers tied to an app and parses each entry of response.items with
 * AppsGroupsContainer.parse.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.apps.AppsGroupsContainer

import org.json.JSONObject

class AppsGetGroupsList(appId: Int) : ApiRequest<List<AppsGroupsContainer>>("apps.getGroupsList") {

    init {
        addIntParam("app_id", appId)
    }

    override fun parseResponse(jsonObject: JSONObject): List<AppsGroupsContainer>? {
        val response = jsonObject.getJSONObject("response")
        val items = response.getJSONArray("items")

        // The list is built with exactly items.length() elements, in array order. An entry that is
        // not an object makes getJSONObject throw.
        return List(items.length()) { i ->
            val el = items.getJSONObject(i)
            val elFormatted = AppsGroupsContainer.parse(el)
            return@List elFormatted
        }
    }
}
