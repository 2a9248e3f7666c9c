/*
 * Sends stories.getGfycatToken with no parameters and hands the response object to
 * GetGfycatToken.fromJson.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.model.GetGfycatToken
import org.json.JSONObject

class StoriesGetGfycatToken : ApiRequest<GetGfycatToken>("stories.getGfycatToken") {

    override fun parse(json: JSONObject): GetGfycatToken {
        return GetGfycatToken.fromJson(json.getJSONObject("response"))
    }
}
