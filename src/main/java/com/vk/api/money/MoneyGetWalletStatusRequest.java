/*
 * Reads the wallet status and turns it into a MoneyGetWalletStatus holding an active flag, a
 * balance and a currency.
 */
package com.vk.api.money;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class MoneyGetWalletStatusRequest extends ApiRequest<MoneyGetWalletStatus> {
    public MoneyGetWalletStatusRequest() {
        super("money.getWalletStatus");
    }

    @Override
    public MoneyGetWalletStatus parseResponse(JSONObject resp) throws Exception {
        try {
            JSONObject response = resp.getJSONObject("response");
            // Balance and currency stay null when absent, so a missing value stays distinct from
            // zero or empty.
            Long balance = response.has("balance") ? response.getLong("balance") : null;
            String currency = response.has("currency") ? response.getString("currency") : null;
            // status is compared with "active" ignoring case. A missing status throws and falls
            // through to the default below.
            return new MoneyGetWalletStatus(StringsKt.equals(response.getString("status"), "active", true), balance, currency);
        } catch (Exception e) {
            // Any failure is logged and reported as a false flag with null balance and currency.
            L.error(e);
        }
        return new MoneyGetWalletStatus(false, null, null);
    }
}
