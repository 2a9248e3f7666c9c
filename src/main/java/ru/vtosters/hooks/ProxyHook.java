/*
 * Gives the host that server links should use: when an API host is set, it is the host of the API
 * manager's base URL, and otherwise the given host unchanged.
 */
package ru.vtosters.hooks;

import android.net.Uri;

import com.vk.api.base.ApiConfig;

/**
 * Points the server's hosts at the host that the API host setting names, so that links the server
 * gives and the pages it ends on are read from there.
 */
public final class ProxyHook {
    private ProxyHook() {
    }

    /** The host to use instead of the given one of the server; without the setting, the host itself. */
    public static String linkReplacer(String host) {
        String apiHost = ApiConfig.getApiHost();
        // Only null counts as unset; any set value makes the base URL's host the answer, whatever
        // host was passed in.
        if (apiHost == null) {
            return host;
        }
        return Uri.parse(ApiConfig.getManager().getConfig().getBaseUrl()).getHost();
    }
}
