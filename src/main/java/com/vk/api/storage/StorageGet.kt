/*
 * Builds a storage.get request for the given keys and app id, and returns the response array as
 * is.
 */
package com.vk.api.storage

import com.vk.api.base.ApiRequest

import org.json.JSONArray
import org.json.JSONObject

class StorageGet(keys: Array<String>?, appId: Int, global: Boolean) :
    ApiRequest<JSONArray>("storage.get") {
    override fun parseResponse(obj: JSONObject): JSONArray {
        return obj.getJSONArray("response")
    }

    init {
        addArrayParam("keys", keys)
        addIntParam("app_id", appId)
        // The boolean is sent as 1 or 0.
        addIntParam("global", if (global) 1 else 0)
    }
}
