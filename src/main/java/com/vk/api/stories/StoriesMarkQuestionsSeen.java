package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesMarkQuestionsSeen extends ApiRequest<Boolean> {
    public StoriesMarkQuestionsSeen(int i, int i2) {
        super("stories.markQuestionsSeen");
        putInt("owner_id", i);
        putInt("story_id", i2);
    }

    @Override
    public Boolean parse(JSONObject jSONObject) {
        return jSONObject.optInt("response") == 1;
    }
}
