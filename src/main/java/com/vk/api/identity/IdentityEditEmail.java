/*
 * Edits a stored email's address and label through identity.editEmail and returns an IdentityEmail
 * rebuilt from the constructor's own arguments.
 */
package com.vk.api.identity;

import com.vk.api.base.ApiRequest;
import com.vk.dto.identity.IdentityEmail;
import com.vk.dto.identity.IdentityLabel;

import org.json.JSONObject;

public final class IdentityEditEmail extends ApiRequest<IdentityEmail> {

    private final int emailId;
    private final IdentityLabel label;
    private final String email;

    public IdentityEditEmail(int emailId, IdentityLabel label, String email) {
        super("identity.editEmail");
        this.emailId = emailId;
        this.label = label;
        this.email = email;
        putInt("id", this.emailId);
        putString("email", this.email);
        // As in IdentityAddEmail, a new label goes by name and an existing one by id, and a null
        // label throws here.
        if (this.label.isNew()) {
            putString("label_name", this.label.getName());
        } else {
            putInt("label_id", this.label.getId());
        }
    }

    @Override
    public IdentityEmail parse(JSONObject response) {
        // The response body is never read, so the result reflects what was sent and not what the
        // server stored.
        return new IdentityEmail(this.label, this.email, emailId);
    }
}
