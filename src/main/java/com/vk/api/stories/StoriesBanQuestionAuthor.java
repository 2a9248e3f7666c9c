/*
 * Bans the author of a question on a story. It sends the owner, story and question ids with the
 * reason's server key, and succeeds only on a response of 1.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesBanQuestionAuthor extends ApiRequest<Boolean> {
    public StoriesBanQuestionAuthor(int ownerId, int storyId, int questionId, StoriesBanQuestionReason reason) {
        super("stories.banQuestionAuthor");
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
        putInt("question_id", questionId);
        // reason must be non-null, because its key is read here.
        putString("reason", reason.getServerKey());
    }

    @Override
    public Boolean parse(JSONObject json) {
        return json.optInt("response") == 1;
    }
}
