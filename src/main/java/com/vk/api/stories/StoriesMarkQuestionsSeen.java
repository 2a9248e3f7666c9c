/*
 * Marks the questions on one story as seen. Success means a response of exactly 1, and a missing
 * value counts as 0.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesMarkQuestionsSeen extends ApiRequest<Boolean> {
    public StoriesMarkQuestionsSeen(int ownerId, int storyId) {
        super("stories.markQuestionsSeen");
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
    }

    @Override
    public Boolean parse(JSONObject json) {
        return json.optInt("response") == 1;
    }
}
