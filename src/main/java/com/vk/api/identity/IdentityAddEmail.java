/*
 * Adds an email address under a label through identity.addEmail and returns an IdentityEmail built
 * from the label and address that were sent plus the id the server returns.
 */
package com.vk.api.identity;

import com.vk.api.base.ApiRequest;
import com.vk.dto.identity.IdentityEmail;
import com.vk.dto.identity.IdentityLabel;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityAddEmail extends ApiRequest<IdentityEmail> {

    private final IdentityLabel label;
    private final String email;

    public IdentityAddEmail(IdentityLabel label, String email) {
        super("identity.addEmail");
        this.label = label;
        this.email = email;
        putString("email", this.email);
        // A new label is sent by name and an existing one by id, and a null label throws
        // NullPointerException here.
        if (this.label.isNew()) {
            putString("label_name", this.label.getName());
        } else {
            putInt("label_id", this.label.getId());
        }
    }

    @Override
    public IdentityEmail parse(JSONObject response) throws JSONException {
        // Unlike the opt calls in the delete requests, getJSONObject and getInt throw
        // JSONException when the response object or its id is absent.
        final JSONObject email = response.getJSONObject("response");
        return new IdentityEmail(this.label, this.email, email.getInt("id"));
    }
}
