/*
 * Sends stories.subscribeUserToApp for the story and sticker described by an AppSubscribeStoryApp
 * and parses the response object into a StoriesSubscribeUserToAppRes.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.model.AppSubscribeStoryApp
import com.vk.dto.stories.model.StoriesSubscribeUserToAppRes
import org.json.JSONObject

class StoriesSubscribeUserToApp(app: AppSubscribeStoryApp) : ApiRequest<StoriesSubscribeUserToAppRes>("stories.subscribeUserToApp") {
    init {
        putInt("owner_id", app.storyOwnerId)
        putInt("story_id", app.storyId)
        putString("access_key", app.accessKey)
        putInt("sticker_id", app.stickerId)
    }

    /**
     * getJSONObject throws a JSONException if the reply has no response object.
     */
    override fun parse(json: JSONObject): StoriesSubscribeUserToAppRes {
        return StoriesSubscribeUserToAppRes.fromJson(json.getJSONObject("response"))
    }
}
