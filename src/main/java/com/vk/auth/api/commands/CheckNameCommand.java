package com.vk.auth.api.commands;

import org.json.JSONObject;

/**
 * The public constructor never sends a full name; only the private one can.
 */
public final class CheckNameCommand extends BaseAuthRequest<Boolean> {
    public CheckNameCommand(String str, String str2, int i, String str3) {
        this(str, str2, null, i, str3);
    }

    private CheckNameCommand(String str, String str2, String str3, int i, String str4) {
        super("utils.checkUserName", i, str4);
        if (str != null) {
            addParam("first_name", str);
        }
        if (str2 != null) {
            addParam("last_name", str2);
        }
        if (str3 != null) {
            addParam("full_name", str3);
        }
    }

    @Override
    public Boolean parse(JSONObject jSONObject) {
        // Any response that reaches parsing counts as a valid name; the body is not inspected.
        return Boolean.valueOf(true);
    }
}
