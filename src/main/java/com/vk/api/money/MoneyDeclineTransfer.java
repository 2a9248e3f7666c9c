/*
 * Declines the money transfer with the given id and returns the integer response.
 */
package com.vk.api.money;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class MoneyDeclineTransfer extends ApiRequest<Integer> {
    public MoneyDeclineTransfer(int id) {
        super("money.declineTransfer");
        addIntParam("id", id);
    }

    @Override
    public Integer parseResponse(JSONObject resp) throws Exception {
        // optInt yields 0 when response is missing or not a number, instead of throwing.
        return resp.optInt("response");
    }
}
