/*
 * Marks the app notifications of one sticker on a story as seen. Success means the response is
 * exactly 1, and an absent value counts as 0.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoriesMarkAppNotificationsSeen extends ApiRequest<Boolean> {
    public StoriesMarkAppNotificationsSeen(int ownerId, int storyId, String accessKey, int stickerId) {
        super("stories.markAppNotificationsSeen");
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
        putString("access_key", accessKey);
        putInt("sticker_id", stickerId);
    }

    @Override
    public Boolean parse(JSONObject json) {
        return json.optInt("response", 0) == 1;
    }
}
