package com.vk.api.store;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class StoreMarkStickerPackAsViewedById extends ApiRequest<Boolean> {
    public StoreMarkStickerPackAsViewedById(int i) {
        super("store.markStickerPackAsViewed");
        putInt("pack_id", i);
    }

    /**
     * Only a response of exactly 1 counts as success; a missing or other value yields false.
     */
    @Override
    public Boolean parse(JSONObject jSONObject) {
        return jSONObject.optInt("response", 0) == 1;
    }
}
