/*
 * Deletes a story through the execute.deleteStory script and returns the updated stories response
 * built from the reply.
 */
package com.vk.api.stories;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;

import org.json.JSONObject;

public class StoriesDelete extends ApiRequest<GetStoriesResponse> {
    public StoriesDelete(int ownerId, long storyId) {
        super("execute.deleteStory");
        putInt("func_v", 4);
        putInt("with_lives", 1);
        putInt("owner_id", ownerId);
        putLong("story_id", storyId);
    }

    @Override
    public GetStoriesResponse parse(@NonNull JSONObject json) throws Exception {
        // Any failure to read or build the response, including a missing response key, returns
        // null instead of throwing.
        try {
            return new GetStoriesResponse(json.getJSONObject("response"), true);
        } catch (Exception unused) {
            return null;
        }
    }
}
