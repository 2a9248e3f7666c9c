/*
 * Reports that the story upload screen was seen. The request sends no parameters, and parse always
 * returns true.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class PublishStoryTrackSeen extends ApiRequest<Boolean> {
    public PublishStoryTrackSeen() {
        super("stories.trackUploadScreenSeen");
    }

    @Override
    public Boolean parse(JSONObject json) {
        return true;
    }
}
