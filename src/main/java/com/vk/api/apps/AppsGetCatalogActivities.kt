package com.vk.api.apps

import com.vk.api.base.ListAPIRequest
import com.vk.dto.apps.AppActivities

import org.json.JSONObject

class AppsGetCatalogActivities : ListAPIRequest<AppActivities>("apps.getCatalogActivities", AppActivities.parser) {
    // The response is a bare array; wrap it as the "items" list expected by the list parser
    override fun transformResponse(jsonObject: JSONObject): JSONObject {
        // Unlike other list requests, the response here is a bare array rather than an object with
        // "items".
        return JSONObject().put("items", jsonObject.getJSONArray("response"))
    }
}
