/*
 * Keeps one lazily built VKAccount over a private preferences file, behind synchronized static
 * methods. init stores the application context and drops any cached account. getCurrent builds the
 * account on first use. applyCredentials, edit and current all go through getCurrent, so they all
 * work on that one account.
 */
package com.vtosters.lite.auth;

import android.content.Context;

import com.vk.api.base.ApiConfig;
import com.vk.auth.VKAccountEditor;

/**
 * Holds the account stored on this device. The Application calls init before anything reads it.
 */
public final class VKAccountManager {
    private static Context context;
    private static VKAccount current;

    private VKAccountManager() {}

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        // Clearing current makes the next getCurrent rebuild the account from the preferences.
        current = null;
    }

    public static synchronized VKAccount getCurrent() {
        if (current == null) {
            // Called before init, this builds the account with null preferences instead of failing
            // here.
            current = new VKAccount(context == null ? null : context.getSharedPreferences("vk_account", Context.MODE_PRIVATE));
        }
        return current;
    }

    public static VKAccount current() {
        return getCurrent();
    }

    /**
     * Signs the API client's calls with the stored account's token, once the API host is set.
     */
    public static void applyCredentials() {
        VKAccount account = getCurrent();
        // With no API host set, nothing changes. An account that is not authorized passes a blank
        // token rather than its stored one.
        if (ApiConfig.getApiHost() != null) {
            ApiConfig.getManager().setCredentials(account.isAuthorized() ? account.getAccessToken() : "", null);
        }
    }

    /**
     * Each call wraps the current account in a new editor.
     */
    public static VKAccountEditor edit() {
        return new VKAccountEditor(getCurrent());
    }
}
