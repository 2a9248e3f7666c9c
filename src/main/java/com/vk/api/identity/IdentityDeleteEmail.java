/*
 * Deletes the email with the given id through identity.deleteEmail and reports success as a
 * Boolean.
 */
package com.vk.api.identity;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class IdentityDeleteEmail extends ApiRequest<Boolean> {

    public IdentityDeleteEmail(int id) {
        super("identity.deleteEmail");
        putInt("id", id);
    }

    @Override
    public Boolean parse(JSONObject response) {
        // Any value other than 1, including a missing key, gives false.
        return response.optInt("response", 0) == 1;
    }
}
