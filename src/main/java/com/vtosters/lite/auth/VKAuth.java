package com.vtosters.lite.auth;

import android.content.Context;

/**
 * Whether a user is signed in on this device.
 */
public final class VKAuth {

    private VKAuth() {
    }

    /**
     * The context is not used; the answer comes from the stored account.
     */
    public static boolean isAuthorized(Context context) {
        return VKAccountManager.getCurrent().isAuthorized();
    }
}
