/*
 * Builds a video.add request for one video, named by owner and video id, with optional ref,
 * context and track code. The reply is parsed into the integer it returns.
 */
package com.vk.api.video;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import org.json.JSONObject;

public class VideoAdd extends ApiRequest<Integer> {
    public VideoAdd(int oid, int vid) {
        // Null ref and context mean those parameters are not sent at all.
        this(oid, vid, null, null);
    }

    public VideoAdd(int oid, int vid, String ref, String context) {
        super("video.add");
        param("video_id", vid);
        param("owner_id", oid);
        if (ref != null) {
            param("ref", ref);
        }
        if (context != null) {
            param("context", context);
        }
    }

    @Override
    public Integer parse(@NonNull JSONObject response) throws Exception {
        // A missing or non-integer "response" gives null instead of an exception; the error is
        // only logged.
        Integer id = null;
        try {
            id = response.getInt("response");
        } catch (Exception e) {
            L.d(e);
        }
        return id;
    }

    /**
     * A null or empty code is skipped. The method returns this, so calls can be chained.
     */
    public VideoAdd setTrackCode(String tc) {
        if (!TextUtils.isEmpty(tc)) {
            param("track_code", tc);
        }
        return this;
    }
}
