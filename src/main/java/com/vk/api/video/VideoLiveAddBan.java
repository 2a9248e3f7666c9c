/*
 * Sends video.liveAddBan with the owner ids joined into one comma-separated string, so [1, -5]
 * becomes "1,-5", and reports true without reading the reply.
 */
package com.vk.api.video;

import android.text.TextUtils;

import com.vk.api.base.BooleanApiRequest;

import java.util.List;

import org.json.JSONObject;

public class VideoLiveAddBan extends BooleanApiRequest {
    public VideoLiveAddBan(List<Integer> ownersIds) {
        super("video.liveAddBan");
        addStringParam("owners_ids", TextUtils.join(",", ownersIds));
    }

    @Override
    public Boolean parse(JSONObject json) {
        return true;
    }
}
