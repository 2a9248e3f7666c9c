/*
 * Requests an embedded view URL for an app, optionally for an owner and a section within the app.
 * It parses view_url, original_url and screen_title into the Result data class.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class AppsGetEmbeddedUrl(appId: Int, ref: String, section: String? = null, ownerId: Int = 0) : ApiRequest<AppsGetEmbeddedUrl.Result>("apps.getEmbeddedUrl") {
    init {
        addIntParam("app_id", appId)
        // Zero stands for no owner, so owner_id is left out.
        if (ownerId != 0) {
            addIntParam("owner_id", ownerId)
        }
        addParam("ref", ref)
        // The url is the app page address for appId, followed by '#' and the section. With a null
        // section, the url ends in a bare '#'.
        addParam("url", "https://vk.com/app" + appId + '#' + (section ?: ""))
    }

    override fun parseResponse(jsonObject: JSONObject): Result {
        return Result.parse(jsonObject.getJSONObject("response"))
    }

    data class Result(val viewUrl: String, val originalUrl: String?, val screenTitle: String) {

        companion object {
            /**
             * view_url is required and getString throws without it. original_url falls back to
             * null when missing. screen_title falls back to an empty string.
             */
            fun parse(json: JSONObject): Result {
                return Result(
                        viewUrl = json.getString("view_url"),
                        originalUrl = json.optString("original_url", null),
                        screenTitle = json.optString("screen_title")
                )
            }
        }
    }
}
