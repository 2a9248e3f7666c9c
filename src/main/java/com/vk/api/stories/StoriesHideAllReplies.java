/*
 * Calls stories.hideAllReplies for one owner id and returns the integer response, or null when it
 * is missing or cannot be read as an int.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class StoriesHideAllReplies extends ApiRequest<Integer> {
    public StoriesHideAllReplies(int ownerId) {
        super("stories.hideAllReplies");
        putInt("owner_id", ownerId);
    }

    @Override
    public Integer parse(JSONObject json) throws Exception {
        try {
            return Integer.valueOf(json.getInt("response"));
        } catch (Exception unused) {
            return null;
        }
    }
}
