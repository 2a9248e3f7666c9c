/*
 * Builds a gifts.delete request from the gift's id and hash, and reports whether the server
 * confirmed the deletion.
 */
package com.vk.api.gifts;

import com.vk.api.base.ApiRequest;
import com.vk.dto.gift.GiftItem;

import org.json.JSONObject;

public class GiftsDelete extends ApiRequest<Boolean> {

    public GiftsDelete(GiftItem gift) {
        super("gifts.delete");
        addIntParam("id", gift.id);
        addParam("gift_hash", gift.giftHash);
    }

    @Override
    public Boolean parse(JSONObject response) throws Exception {
        // optInt gives 0 when the field is missing, so any reply other than 1 reads as false.
        return response.optInt("response") == 1;
    }
}
