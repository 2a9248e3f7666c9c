/*
 * Sign-up configuration whose model, users store and trusted hash provider all come from the
 * AuthLibBridge singleton, leaving only the router type to subclasses.
 */
package com.vk.auth.internal;

import android.content.Context;
import android.os.Bundle;

import com.vk.auth.DefaultSignUpConfig;
import com.vk.auth.main.SignUpModel;
import com.vk.auth.main.SignUpRouter;
import com.vk.auth.main.TrustedHashProvider;
import com.vk.auth.main.UsersStore;

abstract public class InternalAuthConfig<R extends SignUpRouter> extends DefaultSignUpConfig<SignUpModel, R> {
    private final UsersStore usersStore;
    private final TrustedHashProvider trustedHashProvider;

    public InternalAuthConfig(Context context, Bundle bundle, R router) {
        super(context, bundle, AuthLibBridge.INSTANCE.getSignUpModel(), router);
        // Both are read once here; the getters return these captured references.
        usersStore = AuthLibBridge.INSTANCE.getUsersStore();
        trustedHashProvider = AuthLibBridge.INSTANCE.getTrustedHashProvider();
    }

    @Override
    public TrustedHashProvider getTrustedHashProvider() {
        return trustedHashProvider;
    }

    @Override
    public UsersStore getUsersStore() {
        return usersStore;
    }
}
