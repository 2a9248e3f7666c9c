/*
 * Sends a money transfer to a user and returns the redirect_uri string from the response.
 */
package com.vk.api.money;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import org.json.JSONObject;

public class MoneySendTransfer extends ApiRequest<String> {
    public MoneySendTransfer(int userId, int amount, String message, String currency, String from) {
        super("money.sendTransfer");
        addIntParam("receiver_id", userId);
        addIntParam("amount", amount);
        addParam("message", message);
        addParam("from", from);
        // currency is added only when it is non-empty, while message and from are added as given.
        if (!TextUtils.isEmpty(currency)) {
            addParam("currency", currency);
        }
    }

    @Override
    public String parseResponse(JSONObject resp) throws Exception {
        try {
            // A missing response or redirect_uri is logged and yields null instead of an
            // exception.
            return resp.getJSONObject("response").getString("redirect_uri");
        } catch (Exception e) {
            L.error(e);
        }
        return null;
    }
}
