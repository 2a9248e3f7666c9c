/*
 * Sends a likes.add request for an item of type video, identified by owner and item id, and turns
 * the reply into a LikeResult.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import org.json.JSONObject;

public class VideoLike extends ApiRequest<VideoLike.LikeResult> {

    public VideoLike(int owner_id, int item_id) {
        super("likes.add");
        addStringParam("type", "video");
        addIntParam("owner_id", owner_id);
        addIntParam("item_id", item_id);
    }

    @Override
    public LikeResult parse(JSONObject response) throws Exception {
        // Any exception in this block is logged, and the method then returns null instead of
        // throwing, so callers must check for null.
        try {
            // getInt makes likes a required field: if it is missing, the call throws and the catch
            // path runs.
            response.getJSONObject("response").getInt("likes");
            LikeResult result = new LikeResult();
            response.getJSONObject("response").optInt("reposts", -1);
            response.getJSONObject("response").optInt("reposted_post_id", -1);
            return result;
        } catch (Exception ex) {
            L.logException(ex);
        }
        return null;
    }

    public static class LikeResult {
    }

}
