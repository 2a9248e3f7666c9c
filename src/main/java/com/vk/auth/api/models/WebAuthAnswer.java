/*
 * Holds a web login token and its string parameter map; AuthCommandHelper.fromWebAuthAnswer reads
 * user_id, expiry and webview token keys from that map without a null check, so params must be
 * non-null.
 */
package com.vk.auth.api.models;

import java.util.Map;

public final class WebAuthAnswer {
    private final Map<String, String> params;
    private final String token;

    public WebAuthAnswer(String token, Map<String, String> params) {
        this.token = token;
        this.params = params;
    }

    public final String getToken() {
        return this.token;
    }

    public final Map<String, String> getParams() {
        return this.params;
    }
}
