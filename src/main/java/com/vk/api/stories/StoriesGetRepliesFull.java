package com.vk.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetRepliesFullResponse;

import org.json.JSONObject;

public final class StoriesGetRepliesFull extends ApiRequest<GetRepliesFullResponse> {
    /**
     * The three flags choose whether views, stats and questions are loaded with the replies.
     */
    public StoriesGetRepliesFull(int i, int i2, String str, int i3, boolean z, boolean z2, boolean z3) {
        super("execute.storiesGetRepliesFull");
        putInt("func_v", 5);
        putInt("owner_id", i);
        putInt("story_id", i2);
        putString("access_key", str);
        putInt("count", i3);
        putBoolean("load_views", z);
        putBoolean("load_stat", z2);
        putBoolean("load_questions", z3);
    }

    @Override
    public GetRepliesFullResponse parse(JSONObject jSONObject) throws Exception {
        return new GetRepliesFullResponse(jSONObject.getJSONObject("response"));
    }
}
