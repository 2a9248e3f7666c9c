/*
 * Deletes one question from a story, identified by its owner, story and question ids.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesDeleteQuestion extends ApiRequest<Boolean> {
    public StoriesDeleteQuestion(int ownerId, int storyId, int questionId) {
        super("stories.deleteQuestion");
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
        putInt("question_id", questionId);
    }

    @Override
    public Boolean parse(JSONObject json) {
        // optInt returns 0 when the response is missing, so only an explicit 1 counts as success.
        return json.optInt("response") == 1;
    }
}
