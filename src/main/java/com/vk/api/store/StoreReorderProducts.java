package com.vk.api.store;

import com.vk.api.base.BooleanApiRequest;

public class StoreReorderProducts extends BooleanApiRequest {
    /**
     * Passing -1 for before or after leaves that parameter out of the request.
     */
    public StoreReorderProducts(int i, int i2, int i3) {
        super("store.reorderProducts");
        putInt("product_id", i);
        putString("type", "stickers");
        // With both set to -1, neither before nor after is sent.
        if (i2 != -1) {
            putInt("before", i2);
        }
        if (i3 != -1) {
            putInt("after", i3);
        }
    }
}
