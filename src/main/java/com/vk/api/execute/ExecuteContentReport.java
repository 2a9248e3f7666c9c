/*
 * Builds an "execute.reportContent" request that reports one item, given by owner, item id, type
 * and reason code; its boolean result comes from the BooleanApiRequest base.
 */
package com.vk.api.execute;

import android.text.TextUtils;

import com.vk.api.base.BooleanApiRequest;

public class ExecuteContentReport extends BooleanApiRequest {

    public ExecuteContentReport(int ownerId, int itemId, String type, String ref, int reason, String trackCode) {
        super("execute.reportContent");

        putInt("owner_id", ownerId);
        putInt("item_id", itemId);
        putString("type", type);
        putInt("reason", reason);
        putInt("func_v", 2);
        // A null ref is sent as an empty string, so ref is always present while track_code is left
        // out when empty.
        putString("ref", ref != null ? ref : "");

        if (!TextUtils.isEmpty(trackCode)) putString("track_code", trackCode);

    }

}
