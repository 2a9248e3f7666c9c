/*
 * Builds a store.markAsViewed request for the stickers store. The two static factories choose
 * which reset value is sent, and parse always reports true.
 */
package com.vk.api.store;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class StoreMarkAsViewed extends ApiRequest<Boolean> {
    private StoreMarkAsViewed(String reset) {
        super("store.markAsViewed");
        putString("type", "stickers");
        putString("reset", reset);
    }

    public static StoreMarkAsViewed ofGlobalPromotion() {
        return new StoreMarkAsViewed("global_promotion");
    }

    public static StoreMarkAsViewed ofNewItems() {
        return new StoreMarkAsViewed("store_new_items");
    }

    @Override
    public Boolean parse(JSONObject json) throws Exception {
        // Returns true without reading the response, so a server-side failure does not show up in
        // this result.
        return true;
    }
}
