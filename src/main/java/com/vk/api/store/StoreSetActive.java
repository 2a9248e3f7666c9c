/*
 * Activates or deactivates a sticker product. The boolean picks which of two server methods is
 * called, and parse only passes the result through to BooleanApiRequest.
 */
package com.vk.api.store;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public class StoreSetActive extends BooleanApiRequest {
    public StoreSetActive(int productId, boolean active) {
        super(active ? "store.activateProduct" : "store.deactivateProduct");
        putString("type", "stickers");
        putInt("product_id", productId);
    }

    @Override
    public Boolean parse(JSONObject json) throws Exception {
        return super.parse(json);
    }
}
