package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesDeleteQuestion extends ApiRequest<Boolean> {
    public StoriesDeleteQuestion(int i, int i2, int i3) {
        super("stories.deleteQuestion");
        putInt("owner_id", i);
        putInt("story_id", i2);
        putInt("question_id", i3);
    }

    @Override
    public Boolean parse(JSONObject jSONObject) {
        return jSONObject.optInt("response") == 1;
    }
}
