/*
 * Fetches money transfer parameters for one receiver and hands the response object to
 * MoneyReceiverInfo.fromResponse.
 */
package com.vk.api.money;

import com.vk.api.base.ApiRequest;
import com.vk.dto.money.MoneyReceiverInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyGetParams extends ApiRequest<MoneyReceiverInfo> {
    public MoneyGetParams(int receiverId) {
        super("money.getParams");
        addIntParam("receiver_id", receiverId);
    }

    @Override
    public MoneyReceiverInfo parseResponse(JSONObject object) throws JSONException {
        // Without a response object, getJSONObject throws, so errors reach the caller rather than
        // yielding null.
        return MoneyReceiverInfo.fromResponse(object.getJSONObject("response"));
    }
}
