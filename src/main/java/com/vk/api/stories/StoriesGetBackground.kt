/*
 * Sends stories.getBackgrounds with no parameters and parses the reply into a
 * StoryBackgroundResponse.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.entities.a.StoryBackgroundResponse
import org.json.JSONObject

class StoriesGetBackground() : ApiRequest<StoryBackgroundResponse>("stories.getBackgrounds") {

    /**
     * getJSONObject throws a JSONException if the reply has no response object.
     */
    override fun parse(json: JSONObject): StoryBackgroundResponse {
        return StoryBackgroundResponse.fromJson(json.getJSONObject("response"))
    }
}
