/*
 * Sets a link as a video's action button through video.setActionButton; only a response of exactly
 * 1 is success, and a missing or different value gives false.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public class VideoSetActionButton extends BooleanApiRequest {
    public VideoSetActionButton(Integer owner_id, Integer video_id, String link) {
        super("video.setActionButton");
        // Unboxing with intValue() throws NullPointerException when either id is null.
        addIntParam("owner_id", owner_id.intValue());
        addIntParam("video_id", video_id.intValue());
        addStringParam("link", link);
    }

    @Override
    public Boolean parse(JSONObject response) {
        int res = response.optInt("response", 0);
        return res == 1;
    }
}
