/*
 * Base sign-up configuration whose SignUpDataHolder lives as long as the config and survives
 * activity recreation. Subclasses supply the SignUpStrategy.
 */
package com.vk.auth.main;

import android.content.Context;
import android.os.Bundle;

public abstract class SignUpConfig extends AuthConfig<SignUpModel, SignUpRouter> {

    private final SignUpDataHolder dataHolder;

    public abstract SignUpStrategy getSignUpStrategy();

    public SignUpConfig(Context context, Bundle savedInstanceState) {
        super(context);
        SignUpDataHolder signUpDataHolder = null;
        if (savedInstanceState != null) {
            // Reads the holder saved under this key. If the bundle or the entry is missing, a
            // fresh empty holder is used.
            signUpDataHolder = (SignUpDataHolder) savedInstanceState.getParcelable("___VkAuthLib_SignUpDataHolder___");
        }
        this.dataHolder = signUpDataHolder == null ? new SignUpDataHolder() : signUpDataHolder;
    }

    public final SignUpDataHolder getDataHolder() {
        return dataHolder;
    }
}
