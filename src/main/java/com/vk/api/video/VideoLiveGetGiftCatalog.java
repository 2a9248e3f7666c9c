/*
 * Requests the gift catalog for a live video with extended=1 and sends the guid argument under the
 * key user_id. It maps each element of the top-level response array, in order, to a CatalogedGift.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.gift.CatalogedGift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveGetGiftCatalog extends ApiRequest<List<CatalogedGift>> {

    public VideoLiveGetGiftCatalog(int ownerId, int videoId, int guid) {
        super("video.liveGetGiftCatalog");
        addIntParam("owner_id", ownerId);
        addIntParam("video_id", videoId);
        addIntParam("user_id", guid);
        addIntParam("extended", 1);
    }

    @Override
    public List<CatalogedGift> parse(JSONObject response) throws JSONException, NullPointerException {
        List<CatalogedGift> gifts = new ArrayList<>();
        // The response must be an array. An empty array gives an empty list, and any element that
        // is not an object makes getJSONObject throw, which aborts the whole parse.
        JSONArray giftsArray = response.getJSONArray("response");
        for (int i = 0; i < giftsArray.length(); i++) {
            gifts.add(new CatalogedGift(giftsArray.getJSONObject(i)));
        }
        return gifts;
    }
}
