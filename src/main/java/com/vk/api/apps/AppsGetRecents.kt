/*
 * Requests recently used apps for the fixed "vk_apps" platform. Each response item is unwrapped to
 * its nested "app" object and built into an ApiApplication, replacing the ApiApplication.PARSER
 * path the superclass was given.
 */
package com.vk.api.apps

import com.vk.api.base.ListAPIRequest
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.common.data.VKList

import org.json.JSONObject

class AppsGetRecents : ListAPIRequest<ApiApplication>("apps.getRecents", ApiApplication.PARSER) {

    init {
        // The platform is fixed here, so callers cannot choose it.
        setParam("platform", "vk_apps")
    }

    override fun parseResponse(jsonObject: JSONObject): VKList<ApiApplication>? {
        // If "response" or its "items" array is missing, the result is an empty VKList instead of
        // an exception.
        return if (jsonObject.optJSONObject("response") != null &&
                jsonObject.optJSONObject("response").optJSONArray("items") != null) {
            val appsArr = jsonObject.optJSONObject("response").optJSONArray("items")
            val length = appsArr.length()
            val appsList = mutableListOf<JSONObject>()
            for (i in 0 until length) {
                val appJson = appsArr.getJSONObject(i)
                // Each item is a wrapper, and only its nested "app" object is kept.
                appsList += appJson.optJSONObject("app")
            }
            return VKList(appsList.map { app -> ApiApplication(app) })
        } else VKList()
    }

}
