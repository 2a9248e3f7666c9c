/*
 * Base for auth API requests: the constructor attaches the client id and, only when one is given,
 * the client secret, while the API version is added just before execution from the manager's
 * configuration.
 */
package com.vk.auth.api.commands;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.o.VKRequest;

import java.io.IOException;

public abstract class BaseAuthRequest<T> extends VKRequest<T> {
    public BaseAuthRequest(String method, int clientId, String clientSecret) {
        super(method);
        addParam("client_id", clientId);
        if (clientSecret != null) {
            addParam("client_secret", clientSecret);
        }
    }

    @Override
    protected T onExecute(VKApiManager manager) throws Exception {
        // The version is taken from the manager passed at execution, so a request built once picks
        // up the config of whichever manager runs it.
        addParam("v", manager.getConfig().getVersion());
        return super.onExecute(manager);
    }
}
