/*
 * Requests one page of questions for a story, found by owner and story ids, asks for extended
 * owner data with the listed fields, and parses it into a GetQuestionsResponse.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.model.GetQuestionsResponse
import org.json.JSONObject

class StoriesGetQuestions(offset: Int, count: Int, ownerId: Int, storyId: Int) : ApiRequest<GetQuestionsResponse>("stories.getQuestions") {
    init {
        putInt("offset", offset)
        putInt("count", count)
        putInt("owner_id", ownerId)
        putBoolean("extended", true)
        putString("fields", "name,screen_name,first_name_gen,last_name_gen,first_name_acc,last_name_acc,last_name_gen,is_member")
        putInt("story_id", storyId)
    }

    override fun parse(json: JSONObject): GetQuestionsResponse {
        // The !! turns a null parse result into a NullPointerException rather than returning null.
        return GetQuestionsResponse.fromJson(json.getJSONObject("response"))!!
    }
}
