/*
 * Posts a comment on a video and returns the integer found in "response". The comment can be
 * posted on behalf of a group or as a live special comment. sticker_id and guid are always sent,
 * even when zero.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCreateComment extends ApiRequest<Integer> {
    public VideoCreateComment(int vid, int oid, String txt, boolean isSpecial, int sticker, int guid, boolean fromSettings, boolean isOnbehalfGroup) {
        super("video.createComment");
        param("video_id", vid);
        param("owner_id", oid);
        param("message", txt);
        param("from_group", isOnbehalfGroup ? 1 : 0);
        if (isSpecial) {
            // Sent only when isSpecial is true; otherwise the parameter is left out.
            param("live_special", "true");
        }
        param("sticker_id", sticker);
        param("guid", guid);
    }

    @Override
    public Integer parse(JSONObject joResult) throws JSONException, NullPointerException {
        // Unlike VideoAdd, a missing or non-integer response throws here rather than giving null.
        return joResult.getInt("response");
    }
}
