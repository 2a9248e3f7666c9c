package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesBanQuestionAuthor extends ApiRequest<Boolean> {
    public StoriesBanQuestionAuthor(int i, int i2, int i3, StoriesBanQuestionReason storiesBanQuestionReason) {
        super("stories.banQuestionAuthor");
        putInt("owner_id", i);
        putInt("story_id", i2);
        putInt("question_id", i3);
        // A null reason throws NullPointerException here, when the request is built.
        putString("reason", storiesBanQuestionReason.getServerKey());
    }

    @Override
    public Boolean parse(JSONObject jSONObject) {
        return jSONObject.optInt("response") == 1;
    }
}
