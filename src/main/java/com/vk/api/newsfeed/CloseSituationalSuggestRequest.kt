/*
 * Reports a closed situational suggestion, sending its id and close type. It returns the integer
 * response, or 0 when that field is absent.
 */
package com.vk.api.newsfeed

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class CloseSituationalSuggestRequest(suggestId: Int, closeType: String) : ApiRequest<Int>("internal.closeSituationalSuggest") {
    init {
        paramInt("suggest_id", suggestId)
        param("close_type", closeType)
        configure()
    }

    override fun parse(json: JSONObject): Int = json.optInt("response")

    companion object
}
