/*
 * Sends video.liveDeleteBan with the owner ids joined by commas, so [1, -5] becomes "1,-5", and
 * reports true whatever the reply holds.
 */
package com.vk.api.video;

import android.text.TextUtils;

import com.vk.api.base.BooleanApiRequest;

import java.util.List;

import org.json.JSONObject;

public class VideoLiveDeleteBan extends BooleanApiRequest {
    public VideoLiveDeleteBan(List<Integer> ownersIds) {
        super("video.liveDeleteBan");
        addStringParam("owners_ids", TextUtils.join(",", ownersIds));
    }

    @Override
    public Boolean parse(JSONObject json) {
        return true;
    }
}
