/*
 * Sends a gift during a live video through video.liveSendGift. It passes the video, owner, gift
 * and guid ids and the confirm flag as integers, and wraps the reply object in a GiftSentResponse.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.gift.GiftSentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveSendGift extends ApiRequest<GiftSentResponse> {

    public VideoLiveSendGift(int videoId, int ownerId, int giftId, int guid, int confirm) {
        super("video.liveSendGift");

        addIntParam("video_id", videoId);
        addIntParam("owner_id", ownerId);
        addIntParam("gift_id", giftId);
        addIntParam("guid", guid);
        addIntParam("confirm", confirm);
    }

    @Override
    public GiftSentResponse parse(JSONObject response) throws JSONException, NullPointerException {
        // A missing or non-object response throws JSONException instead of giving an empty result.
        return new GiftSentResponse(response.getJSONObject("response"));
    }
}
