/*
 * Builds the video.getStreamSearchOptions request with extended set to 0. It wraps the object
 * under the top-level "response" key in a StreamSearchOptions.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.video.StreamSearchOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the options available for searching live streams.
 *
 * @call /method/video.getStreamSearchOptions
 */

public class VideoGetStreamSearchOption extends ApiRequest<StreamSearchOptions> {

    public VideoGetStreamSearchOption() {
        super("video.getStreamSearchOptions");
        addIntParam("extended", 0);
    }

    @Override
    public StreamSearchOptions parse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "response" is missing or is not an object, so a
        // malformed reply fails the parse instead of giving empty options.
        JSONObject json = response.getJSONObject("response");
        return new StreamSearchOptions(json);
    }
}
