/*
 * Asks the server to move a sticker product to a new position in the store order, relative to its
 * neighbours.
 */
package com.vk.api.store;

import com.vk.api.base.BooleanApiRequest;

public class StoreReorderProducts extends BooleanApiRequest {
    public StoreReorderProducts(int productId, int before, int after) {
        super("store.reorderProducts");
        putInt("product_id", productId);
        putString("type", "stickers");
        // A value of -1 means there is no neighbour on that side, so the parameter is left out.
        if (before != -1) {
            putInt("before", before);
        }
        if (after != -1) {
            putInt("after", after);
        }
    }
}
