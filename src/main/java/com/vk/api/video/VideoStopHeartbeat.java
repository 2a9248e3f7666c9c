/*
 * Sends video.liveStopHeartbeat for a live video identified by owner and video id, using the
 * inherited boolean result handling.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoStopHeartbeat extends BooleanApiRequest {

    public VideoStopHeartbeat(int ownerId, int videoId) {
        super("video.liveStopHeartbeat");
        addIntParam("owner_id", ownerId);
        addIntParam("video_id", videoId);
    }
}
