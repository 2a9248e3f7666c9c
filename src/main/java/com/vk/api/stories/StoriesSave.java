/*
 * Saves a story from the upload results string and returns the saved story entry.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.StoryEntry;

import org.json.JSONObject;

public final class StoriesSave extends ApiRequest<StoryEntry> {
    public StoriesSave(String uploadResults) {
        super("stories.save");
        putString("upload_results", uploadResults);
    }

    @Override
    public StoryEntry parseResponse(String response) throws Exception {
        return new StoryEntry(new JSONObject(response).getJSONObject("response").getJSONArray("items").getJSONObject(0));
    }
}
