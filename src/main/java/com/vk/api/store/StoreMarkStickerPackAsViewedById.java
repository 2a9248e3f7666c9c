/*
 * Marks one sticker pack as viewed by its id; success means the response equals 1, and a missing
 * value counts as 0.
 */
package com.vk.api.store;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoreMarkStickerPackAsViewedById extends ApiRequest<Boolean> {
    public StoreMarkStickerPackAsViewedById(int packId) {
        super("store.markStickerPackAsViewed");
        putInt("pack_id", packId);
    }

    @Override
    public Boolean parse(JSONObject json) {
        return json.optInt("response", 0) == 1;
    }
}
