/*
 * Asks which device permissions an app has and returns the names of those whose value is true.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class AppsGetDevicePermissions(appId: Int) : ApiRequest<List<String>>("apps.getDevicePermissions") {
    init {
        addIntParam("app_id", appId)
    }

    override fun parseResponse(jsonObject: JSONObject): List<String> {
        val list = mutableListOf<String>()
        val array =  jsonObject.getJSONArray("response")
            if(array != null && array != null) {
                val length = array.length()
                for (i in 0 until length) {
                    val obj = array.getJSONObject(i)
                    // optBoolean gives false when "value" is absent, so such entries are left out.
                    // For example, [{"name":"a","value":true},{"name":"b"}] yields ["a"]. A kept
                    // entry without "name" makes getString throw.
                    if (obj.optBoolean("value")) {
                        list.add(obj.getString("name"))
                    }
                }
            }
        return list
    }
}
