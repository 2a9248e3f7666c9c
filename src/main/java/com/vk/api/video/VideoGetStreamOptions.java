/*
 * Reads the server's streaming options (bitrate, width, height, rotation and a disabled flag) into
 * a VideoStreamOptions.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.video.VideoStreamOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetStreamOptions extends ApiRequest<VideoStreamOptions> {

    public VideoGetStreamOptions() {
        super("video.getStreamOptions");
    }


    @Override
    public VideoStreamOptions parse(JSONObject joResult) throws JSONException, NullPointerException {
        VideoStreamOptions options = new VideoStreamOptions();
        JSONObject oResponse = joResult.getJSONObject("response");

        // optInt gives 0 for a missing or non-numeric field, so an absent bitrate reads as 0
        // rather than failing. Only a missing response object throws.
        options.setBitrate(oResponse.optInt("bitrate"));
        options.setWidth(oResponse.optInt("width"));
        options.setHeight(oResponse.optInt("height"));
        options.setRotation(oResponse.optInt("rotation"));
        options.setDisabled(oResponse.optInt("disabled"));

        return options;
    }

}
