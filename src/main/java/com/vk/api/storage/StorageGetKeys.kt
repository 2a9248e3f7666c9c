/*
 * Builds a paged storage.getKeys request for an app and returns the raw response array, with
 * offset and count passed through unchanged.
 */
package com.vk.api.storage

import com.vk.api.base.ApiRequest

import org.json.JSONArray
import org.json.JSONObject

class StorageGetKeys(appId: Int, global: Boolean, offset: Int, count: Int) :
    ApiRequest<JSONArray>("storage.getKeys") {
    override fun parseResponse(obj: JSONObject): JSONArray {
        return obj.getJSONArray("response")
    }

    init {
        addIntParam("app_id", appId)
        // The boolean is sent as 1 or 0.
        addIntParam("global", if (global) 1 else 0)
        addIntParam("offset", offset)
        addIntParam("count", count)
    }
}
