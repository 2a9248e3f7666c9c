/*
 * Requests the long-poll server for a video's events and returns only its url.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetLongPollServer extends ApiRequest<String> {
    public VideoGetLongPollServer(int oid, int vid) {
        super("video.getLongPollServer");
        param("owner_id", oid);
        param("video_id", vid);
        param("extended", 1);
        param("fields", "thumb_256");
    }

    @Override
    public String parse(JSONObject joResult) throws JSONException, NullPointerException {
        // A missing url gives null rather than an empty string; a missing response object still
        // throws.
        return joResult.getJSONObject("response").optString("url", null);
    }
}
