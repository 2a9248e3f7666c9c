/*
 * Builds an execute call that replaces one cart item with another at a set quantity, and parses
 * the result into a Good.
 */
package com.vk.api.market;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Good;
import com.vk.dto.common.data.ServerKeys;
import com.vk.log.L;

import org.json.JSONObject;

public class MarketReplaceCartItem extends ApiRequest<Good> implements ServerKeys {
    public MarketReplaceCartItem(int ownerId, int newItemId, int oldItemId, int totalCount) {
        super("execute.marketReplaceCartItem");
        // Item ids are written as "<owner>_<item>", with the group as a negative owner
        addParam("item_ids", (-ownerId) + "_" + newItemId);
        addIntParam("old_item_id", oldItemId);
        addIntParam("new_item_id", newItemId);
        addIntParam("quantity", totalCount);
        addIntParam("group_id", ownerId);
        addIntParam("extended", 1);
    }

    @Override
    public Good parseResponse(JSONObject response) throws Exception {
        try {
            JSONObject resp = response.getJSONObject("response");
            return new Good(resp, null);
        } catch (Exception e) {
            // Any parse failure, such as a missing response object, is logged, and the request
            // then yields null instead of throwing.
            L.error(e);
        }
        return null;
    }
}
