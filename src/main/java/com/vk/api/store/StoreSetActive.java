package com.vk.api.store;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public class StoreSetActive extends BooleanApiRequest {
    public StoreSetActive(int i, boolean z) {
        // One class covers both methods; the flag picks activate or deactivate, and the parameters
        // are the same.
        super(z ? "store.activateProduct" : "store.deactivateProduct");
        putString("type", "stickers");
        putInt("product_id", i);
    }

    @Override
    public Boolean parse(JSONObject jSONObject) throws Exception {
        return super.parse(jSONObject);
    }
}
