/*
 * Builds an execute.getServiceApp request for one app and parses the response into the app's data
 * paired with its embedded-URL result.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ApiApplication
import org.json.JSONObject

class ExecuteGetServiceApp(appId: Int, hash: String?, ref: String?) :
    ApiRequest<ExecuteGetServiceApp.ServiceAppResult>("execute.getServiceApp") {

    init {
        addIntParam("app_id", appId)
        // The app id goes into the path and the hash follows the #; a null hash leaves nothing
        // after the #.
        addParam("url", "https://vk.com/app$appId#${hash ?: ""}")
        addParam("ref", ref)
        addIntParam("func_v", 3)
    }

    override fun parse(json: JSONObject): ServiceAppResult {
        val response = json.getJSONObject("response")
        // Only the first element of app.items is read, and the !! throws if the parser returns
        // null.
        val apiApp = ApiApplication.PARSER.parse(response.getJSONObject("app").getJSONArray("items").getJSONObject(0))!!
        val embeddedUrlResult =
            AppsGetEmbeddedUrl.Result.parse(response.getJSONObject("embedded_url"))
        return ServiceAppResult(apiApp, embeddedUrlResult)
    }

    data class ServiceAppResult(val app: ApiApplication, val embeddedUrl: AppsGetEmbeddedUrl.Result) {
        override fun toString(): String = "Result(app=$app, embeddedUrl=$embeddedUrl)"
    }
}
