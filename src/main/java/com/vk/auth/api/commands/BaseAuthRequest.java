package com.vk.auth.api.commands;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.o.VKRequest;

import java.io.IOException;

/**
 * Every auth request sends the client id, and the secret only when one is given.
 */
public abstract class BaseAuthRequest<T> extends VKRequest<T> {
    public BaseAuthRequest(String str, int i, String str2) {
        super(str);
        addParam("client_id", i);
        if (str2 != null) {
            addParam("client_secret", str2);
        }
    }

    @Override
    protected T onExecute(VKApiManager vKApiManager) throws Exception {
        // The API version is added at execution time, so it always follows the manager's current
        // config.
        addParam("v", vKApiManager.getConfig().getVersion());
        return super.onExecute(vKApiManager);
    }
}
