/*
 * Requests the spectators of a live video by video and owner id and wraps the response object in a
 * LiveSpectators.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.live.LiveSpectators;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveGetSpectators extends ApiRequest<LiveSpectators> {

    public VideoLiveGetSpectators(int videoId, int ownerId, int startFrom) {
        super("video.liveGetSpectators");
        addIntParam("video_id", videoId);
        addIntParam("owner_id", ownerId);
        // The startFrom argument is sent under the key count.
        addIntParam("count", startFrom);
    }

    @Override
    public LiveSpectators parse(JSONObject json) throws JSONException {
        // Throws JSONException if response is absent or is not an object.
        return new LiveSpectators(json.getJSONObject("response"));
    }
}
