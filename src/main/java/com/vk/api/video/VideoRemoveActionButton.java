/*
 * Removes the action button from a video through video.removeActionButton.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public class VideoRemoveActionButton extends BooleanApiRequest {
    public VideoRemoveActionButton(Integer owner_id, Integer video_id) {
        super("video.removeActionButton");
        // intValue() unboxes the Integer arguments, so a null owner_id or video_id throws
        // NullPointerException here.
        addIntParam("owner_id", owner_id.intValue());
        addIntParam("video_id", video_id.intValue());
    }

    @Override
    public Boolean parse(JSONObject response) {
        // Only a response of exactly 1 counts as success; a missing or different value gives
        // false.
        int res = response.optInt("response", 0);
        return res == 1;
    }
}
