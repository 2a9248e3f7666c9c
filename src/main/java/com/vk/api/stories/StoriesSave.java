package com.vk.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.StoryEntry;

import org.json.JSONObject;

public final class StoriesSave extends ApiRequest<StoryEntry> {
    public StoriesSave(String str) {
        super("stories.save");
        putString("upload_results", str);
    }

    @Override
    public StoryEntry parseResponse(String str) throws Exception {
        return new StoryEntry(new JSONObject(str).getJSONObject("response").getJSONArray("items").getJSONObject(0));
    }
}
