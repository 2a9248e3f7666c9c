/*
 * Calls stories.hideReply with an owner id, a story id and an access key, and returns the integer
 * response.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class StoriesHideReply extends ApiRequest<Integer> {
    public StoriesHideReply(int ownerId, int storyId, String accessKey) {
        super("stories.hideReply");
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
        putString("access_key", accessKey);
    }

    @Override
    public Integer parse(JSONObject json) throws Exception {
        // getInt fails when the key is missing or not numeric, and that failure becomes a null
        // result.
        try {
            return Integer.valueOf(json.getInt("response"));
        } catch (Exception unused) {
            return null;
        }
    }
}
