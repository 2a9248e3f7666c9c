package com.vk.api.account;

import com.vk.api.base.ApiRequest;
import com.vk.dto.hints.Hints;

import org.json.JSONObject;

/** The help hints that the server shows to the signed-in user. */
public class AccountGetHelpHints extends ApiRequest<Hints> {

    public AccountGetHelpHints() {
        super("account.getHelpHints");
    }

    @Override
    public Hints parse(JSONObject response) {
        // When the answer has no response object, Hints is given null.
        return new Hints(response.optJSONObject("response"));
    }
}
