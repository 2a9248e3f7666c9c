/*
 * Requests the action links attached to a tag, optionally within a group. It turns the "response"
 * object into ActionLinks through the companion's create, which refuses a missing object.
 */
package com.vk.api.action

import com.vk.api.base.ApiRequest
import com.vk.dto.actionlinks.ActionLinks

import org.json.JSONObject

internal class ActionLinksGetByTag(tag: String?, groupId: Int) : ApiRequest<ActionLinks>("actionLinks.getByTag") {
    init {
        addParam("tag", tag)
        if (groupId != 0) {
            addIntParam("group_id", groupId)
        }
    }

    public override fun parseResponse(jsonObject: JSONObject): ActionLinks {
        // A missing "response" becomes null here, and create turns that null into an exception.
        return ActionLinksGetByTag.Companion.create(jsonObject.optJSONObject("response"))
    }

    companion object {
        fun create(json: JSONObject?): ActionLinks {
            if (json != null) {
                return ActionLinks(json)
            }
            // Reached only for a null object; the exception carries no message.
            throw Exception()
        }
    }

}
