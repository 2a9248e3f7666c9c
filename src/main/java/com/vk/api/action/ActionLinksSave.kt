/*
 * Builds an actionLinks.save request from a tag and optional group, url and object fields. It
 * reads the saved link from the nested "action" object of the response.
 */
package com.vk.api.action

import com.vk.api.base.ApiRequest
import com.vk.dto.actionlinks.ActionLink

import org.json.JSONObject

internal class ActionLinksSave(
        tag: String?,
        groupId: Int,
        url: String?,
        objectType: String?,
        objectId: String?
) : ApiRequest<ActionLink>("actionLinks.save") {
    /**
     * tag is always added. Every other argument is added only when it is set: groupId when
     * non-zero, and the three strings when non-null.
     */
    init {
        addParam("tag", tag)
        if (groupId != 0) {
            addIntParam("group_id", groupId)
        }
        if (url != null) {
            addParam("url", url)
        }
        if (objectType != null) {
            addParam("object_type", objectType)
        }
        if (objectId != null) {
            addParam("object_id", objectId)
        }
    }

    public override fun parseResponse(jsonObject: JSONObject): ActionLink {
        // The link is read from response.action; if either level is missing, getJSONObject throws
        // a JSONException.
        return ActionLink(jsonObject.getJSONObject("response").getJSONObject("action"))
    }

}
