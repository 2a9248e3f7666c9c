/*
 * Builds a utils.checkUserName request that sends only the name parts that are non-null. The
 * response body is never read: parse returns true for any JSON, so the result carries nothing
 * beyond the call having reached parsing.
 */
package com.vk.auth.api.commands;

import org.json.JSONObject;

public final class CheckNameCommand extends BaseAuthRequest<Boolean> {
    public CheckNameCommand(String firstName, String lastName, int clientId, String clientSecret) {
        // Passing a null full name means full_name is never sent by requests built through this
        // public constructor.
        this(firstName, lastName, null, clientId, clientSecret);
    }

    private CheckNameCommand(String firstName, String lastName, String fullName, int clientId, String clientSecret) {
        super("utils.checkUserName", clientId, clientSecret);
        if (firstName != null) {
            addParam("first_name", firstName);
        }
        if (lastName != null) {
            addParam("last_name", lastName);
        }
        if (fullName != null) {
            addParam("full_name", fullName);
        }
    }

    @Override
    public Boolean parse(JSONObject json) {
        return Boolean.valueOf(true);
    }
}
