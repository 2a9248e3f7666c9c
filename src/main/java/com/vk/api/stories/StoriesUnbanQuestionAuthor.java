/*
 * Builds a stories.unbanQuestionAuthor request from owner, story and question ids and reads the
 * reply as a success flag.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesUnbanQuestionAuthor extends ApiRequest<Boolean> {
    public StoriesUnbanQuestionAuthor(int ownerId, int storyId, int questionId) {
        super("stories.unbanQuestionAuthor");
        paramInt("owner_id", ownerId);
        paramInt("story_id", storyId);
        paramInt("question_id", questionId);
    }

    @Override
    public Boolean parse(JSONObject response) {
        // optInt gives 0 when "response" is missing, so only an exact 1 counts as success.
        return response.optInt("response") == 1;
    }
}
