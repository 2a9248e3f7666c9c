/*
 * Builds a market.removeFromCart call that sends the owner id as group_id, along with the item id
 * and quantity.
 */
package com.vk.api.market;

import com.vk.api.base.BooleanApiRequest;

public final class MarketRemoveFromCart extends BooleanApiRequest {
    public MarketRemoveFromCart(int ownerId, int itemId, int quantity, String accessKey) {
        super("market.removeFromCart");
        addIntParam("group_id", ownerId);
        addIntParam("item_id", itemId);
        addIntParam("quantity", quantity);
        // The access key is sent only when one is given.
        if (accessKey != null) {
            addParam("access_key", accessKey);
        }
    }
}
