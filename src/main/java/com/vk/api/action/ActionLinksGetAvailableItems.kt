/*
 * Builds a paged actionLinks.getAvailableItems request for one object type. It then parses the
 * "response" object into an ActionLinksResponse, reading each item with an ActionLinkParser.
 */
package com.vk.api.action

import com.vk.api.base.ApiRequest
import com.vk.dto.actionlinks.ActionLinksResponse

import org.json.JSONObject

internal class ActionLinksGetAvailableItems(groupId: Int, objectType: String, startFrom: String?, count: Int) : ApiRequest<ActionLinksResponse>("actionLinks.getAvailableItems") {
    init {
        addParam("object_type", objectType)
        addIntParam("count", count)
        // A null or empty cursor adds no start_from parameter at all.
        if (startFrom != null && startFrom.length != 0) {
            addParam("start_from", startFrom)
        }
        // A group id of zero means no group_id parameter is added.
        if (groupId != 0) {
            addIntParam("group_id", groupId)
        }
    }

    public override fun parseResponse(jsonObject: JSONObject): ActionLinksResponse {
        // getJSONObject throws a JSONException when "response" is absent, unlike the optJSONObject
        // calls in sibling requests.
        return ActionLinksResponse(jsonObject.getJSONObject("response"), ActionLinkParser())
    }

}
