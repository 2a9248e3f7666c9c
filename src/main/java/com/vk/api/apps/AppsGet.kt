/*
 * Fetches one application by id and parses the first entry of response.items into an
 * ApiApplication.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ApiApplication

import org.json.JSONObject

class AppsGet(appId: Int, ref: String = "", refSectionId: String = "") : ApiRequest<ApiApplication>("apps.get") {
    init {
        addIntParam("app_id", appId)
        // ref and ref_section_id are always added; when the caller omits them, their value is the
        // empty-string default.
        addParam("ref", ref)
        addParam("ref_section_id", refSectionId)
    }

    @Throws(Exception::class)
    override fun parseResponse(jsonObject: JSONObject): ApiApplication {
        // Only index 0 is used. An empty items array makes get(0) throw, and a non-object entry
        // fails the cast.
        return ApiApplication(jsonObject.getJSONObject("response").getJSONArray("items").get(0) as JSONObject)
    }
}
