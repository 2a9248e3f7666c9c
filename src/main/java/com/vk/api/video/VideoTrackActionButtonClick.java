/*
 * Reports a click on a video's action button through video.trackActionButtonClick. Null ids throw
 * while being unboxed, and parse treats only a response of exactly 1 as success.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public class VideoTrackActionButtonClick extends BooleanApiRequest {
    public VideoTrackActionButtonClick(Integer owner_id, Integer video_id) {
        super("video.trackActionButtonClick");
        addIntParam("owner_id", owner_id.intValue());
        addIntParam("video_id", video_id.intValue());
    }

    @Override
    public Boolean parse(JSONObject response) {
        int res = response.optInt("response", 0);
        return res == 1;
    }
}
