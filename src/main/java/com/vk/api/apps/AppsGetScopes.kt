/*
 * Requests the scopes of a given type and returns them as a map from scope name to title.
 * ScopeParser turns each response entry into a ScopeItem, and the VKList built from "response"
 * supplies the items that fill the map.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.VKList

import org.json.JSONObject

class AppsGetScopes(type: String) : ApiRequest<Map<String, String>>("apps.getScopes") {

    class ScopeItem(val name: String, val title: String)

    /**
     * Reads "name" and "title" with a null fallback and returns null unless both are present.
     */
    class ScopeParser : JsonParser<ScopeItem>() {

        companion object {

            /**
             * One shared parser serves every request, since it keeps no per-call state.
             */
            private val instance = ScopeParser()

            fun getInstance(): ScopeParser {
                return instance
            }
        }

        override fun parse(json: JSONObject): ScopeItem? {
            val name = json.optString("name", null)
            val title = json.optString("title", null)
            return if (name != null && title != null) {
                ScopeItem(name, title)
            } else null
        }
    }

    init {
        addParam("type", type)
    }

    override fun parseResponse(jsonObject: JSONObject): Map<String, String> {
        val items = VKList<ScopeItem>(jsonObject.getJSONObject("response"), ScopeParser.getInstance())

        val result = mutableMapOf<String, String>()
        for (item in items) {
            // A duplicate name keeps the last title seen. For example, items ("wall","A") then
            // ("wall","B") map "wall" to "B".
            result[item.name] = item.title
        }
        return result
    }
}
