/*
 * Builds an actionLinks.checkUrl request carrying one url parameter, and wraps the "response"
 * object in a CheckLinkResponse.
 */
package com.vk.api.action

import com.vk.api.base.ApiRequest
import com.vk.dto.actionlinks.CheckLinkResponse

import org.json.JSONObject

internal class ActionLinksCheckUrl(url: String?) : ApiRequest<CheckLinkResponse>("actionLinks.checkUrl") {
    init {
        addParam("url", url)
    }

    override fun parseResponse(jsonObject: JSONObject): CheckLinkResponse {
        // optJSONObject returns null instead of throwing when "response" is missing, so
        // CheckLinkResponse can receive null.
        return CheckLinkResponse(jsonObject.optJSONObject("response"))
    }

}
