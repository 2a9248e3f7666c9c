/*
 * Sends video.delete for one video, with targetId also passed to the server. The boolean outcome
 * comes from BooleanApiRequest.
 */
package com.vk.api.video;

import android.text.TextUtils;

import com.vk.api.base.BooleanApiRequest;

/**
 * Удаляет видеозапись со страницы пользователя или группы.
 */
public class VideoDelete extends BooleanApiRequest {
    public VideoDelete(int oid, int vid, int targetId) {
        super("video.delete");
        param("owner_id", oid);
        param("video_id", vid);
        param("target_id", targetId);
    }

    /**
     * A null or empty track code is not sent. The method returns this for chaining.
     */
    public VideoDelete setTrackCode(String tc) {
        if (!TextUtils.isEmpty(tc))
            param("track_code", tc);
        return this;
    }
}
