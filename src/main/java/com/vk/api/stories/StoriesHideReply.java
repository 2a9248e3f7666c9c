package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class StoriesHideReply extends ApiRequest<Integer> {
    public StoriesHideReply(int i, int i2, String str) {
        super("stories.hideReply");
        putInt("owner_id", i);
        putInt("story_id", i2);
        putString("access_key", str);
    }

    /**
     * Returns the integer response, or null if it is missing or not a number.
     */
    @Override
    public Integer parse(JSONObject jSONObject) throws Exception {
        try {
            return Integer.valueOf(jSONObject.getInt("response"));
        } catch (Exception unused) {
            return null;
        }
    }
}
