/*
 * Posts a sticker to a live video through video.liveSendSticker using owner, video and sticker
 * ids; parse returns true for any reply it receives.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public class VideoLiveSendSticker extends BooleanApiRequest {

    public VideoLiveSendSticker(int ownerId, int videoId, int stickerId) {
        super("video.liveSendSticker");

        addIntParam("owner_id", ownerId);
        addIntParam("video_id", videoId);
        addIntParam("sticker_id", stickerId);
    }

    @Override
    public Boolean parse(JSONObject json) {
        return true;
    }
}
