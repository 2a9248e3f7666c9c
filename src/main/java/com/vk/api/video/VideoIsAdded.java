/*
 * Calls execute.isVideoAdded with the three ids plus func_v=2 and reads the integer reply as a
 * boolean.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class VideoIsAdded extends ApiRequest<Boolean> {

    public VideoIsAdded(int taget_id, int owner_id, int video_id) {
        super("execute.isVideoAdded");
        addIntParam("taget_id", taget_id);
        addIntParam("owner_id", owner_id);
        addIntParam("video_id", video_id);
        addIntParam("func_v", 2);
    }

    @Override
    public Boolean parse(JSONObject json) throws Exception {
        // A missing or non-numeric response becomes 0 and reads as false; any positive value, such
        // as 1, reads as true.
        int res = json.optInt("response", 0);
        return res > 0;
    }
}
