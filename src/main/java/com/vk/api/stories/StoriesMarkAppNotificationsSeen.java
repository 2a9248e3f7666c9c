package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesMarkAppNotificationsSeen extends ApiRequest<Boolean> {
    public StoriesMarkAppNotificationsSeen(int i, int i2, String str, int i3) {
        super("stories.markAppNotificationsSeen");
        putInt("owner_id", i);
        putInt("story_id", i2);
        putString("access_key", str);
        putInt("sticker_id", i3);
    }

    @Override
    public Boolean parse(JSONObject jSONObject) {
        // Only a response of exactly 1 counts as success.
        return jSONObject.optInt("response", 0) == 1;
    }
}
