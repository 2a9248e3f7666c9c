/*
 * Sends a push's visibility hash, owner id, type and context to internal.shouldNotifyPush and
 * answers true only when the response value is 1.
 */
package com.vk.api.internal;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class InternalShouldNotifyPush extends ApiRequest<Boolean> {

    public InternalShouldNotifyPush(String visibilityHash, String ownerId, String type, String context) {
        super("internal.shouldNotifyPush");
        putString("visibility_hash", visibilityHash);
        putString("owner_id", ownerId);
        putString("type", type);
        putString("context", context);
    }

    @Override
    public Boolean parse(JSONObject response) {
        // A missing or non-numeric response gives false.
        return response.optInt("response", 0) == 1;
    }
}
