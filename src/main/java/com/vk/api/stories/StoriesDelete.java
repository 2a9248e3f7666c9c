package com.vk.api.stories;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;

import org.json.JSONObject;

public class StoriesDelete extends ApiRequest<GetStoriesResponse> {
    public StoriesDelete(int i, long j) {
        super("execute.deleteStory");
        putInt("func_v", 4);
        putInt("with_lives", 1);
        putInt("owner_id", i);
        putLong("story_id", j);
    }

    /**
     * Any failure, including a missing "response" object, yields null instead of an exception, so
     * callers must check for null.
     */
    @Override
    public GetStoriesResponse parse(@NonNull JSONObject jSONObject) throws Exception {
        try {
            return new GetStoriesResponse(jSONObject.getJSONObject("response"), true);
        } catch (Exception unused) {
            return null;
        }
    }
}
