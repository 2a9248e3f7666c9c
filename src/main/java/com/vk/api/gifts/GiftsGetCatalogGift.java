/*
 * Requests one catalog gift by its id and wraps the returned object in a CatalogedGift.
 */
package com.vk.api.gifts;

import com.vk.api.base.ApiRequest;
import com.vk.dto.gift.CatalogedGift;

import org.json.JSONObject;

public final class GiftsGetCatalogGift extends ApiRequest<CatalogedGift> {
    public GiftsGetCatalogGift(int gift_id) {
        super("gifts.getCatalogGift");
        addIntParam("gift_id", gift_id);
    }

    @Override
    public CatalogedGift parse(JSONObject response) throws Exception {
        // getJSONObject throws when the response field is missing or not an object, so parse fails
        // instead of returning null.
        return new CatalogedGift(response.getJSONObject("response"));
    }
}
