/*
 * Calls the execute.storiesDeleteBan script for a single owner id and parses the reply into a
 * stories response.
 */
package com.vk.api.stories;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;

import org.json.JSONObject;

public class StoriesDeleteBan extends ApiRequest<GetStoriesResponse> {
    public StoriesDeleteBan(int ownerId) {
        super("execute.storiesDeleteBan");
        putInt("func_v", 4);
        // The single id is sent under the plural owners_ids key.
        putInt("owners_ids", ownerId);
    }

    @Override
    public GetStoriesResponse parse(@NonNull JSONObject json) throws Exception {
        // Any parse failure returns null rather than throwing.
        try {
            return new GetStoriesResponse(json.getJSONObject("response"), true);
        } catch (Exception unused) {
            return null;
        }
    }
}
