package com.vk.api.gifts;

import android.content.Context;

import com.vk.api.base.ApiRequest;
import com.vk.dto.gift.CatalogedGift;

import org.json.JSONObject;

/**
 * The gift that sends a sticker pack, by the pack's id. The context is the screen that asks, where
 * the loading shows.
 */
public final class GiftGetByStickerId extends ApiRequest<CatalogedGift> {
    public GiftGetByStickerId(Context context, int stickerId) {
        super("gifts.getByStickerId");
        addIntParam("sticker_id", stickerId);
    }

    @Override
    public CatalogedGift parse(JSONObject response) throws Exception {
        // getJSONObject throws when "response" is missing or is not an object, so a malformed
        // answer fails the request instead of giving an empty gift.
        return new CatalogedGift(response.getJSONObject("response"));
    }
}
