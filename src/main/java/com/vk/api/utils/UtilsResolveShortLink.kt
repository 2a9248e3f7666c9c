/*
 * Builds a utils.resolveShortLink request for a URL, optionally passing away parameters as JSON
 * text, and turns the response's action object into a Result.
 */
package com.vk.api.utils

import android.os.Bundle
import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.AwayLink
import org.json.JSONObject

class UtilsResolveShortLink(url: String, awayParams: JSONObject? = null) : ApiRequest<UtilsResolveShortLink.Result?>("utils.resolveShortLink") {

    data class Result(val url: String?, val target: String?, val awayParams: Bundle?)

    init {
        stringParam("url", url)
        if (awayParams != null) {
            stringParam("away_params", awayParams.toString())
        }
    }

    override fun parse(json: JSONObject): Result? {
        @Suppress("NAME_SHADOWING") val json =
            json.optJSONObject("response")?.optJSONObject("action") ?: return null
        val url = json.optString("url")
        val target = json.optString("target")
        return Result(url, target, AwayLink.Companion.bundleFromJson(json))
    }
}
