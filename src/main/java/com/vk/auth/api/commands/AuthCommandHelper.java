/*
 * Converts authentication server answers into AuthResult objects, returning null whenever an
 * answer does not describe a usable login. toAuthResult relies on the answer's own success check
 * for the given trust flag, while fromWebAuthAnswer reads a token plus a string parameter map and
 * parses its numeric fields leniently through parseIntOrZero. A single stateless INSTANCE is
 * shared and also reports a fixed ten-second timeout.
 */
package com.vk.auth.api.commands;

import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.api.models.AuthCredentials;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.api.models.WebAuthAnswer;

import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public final class AuthCommandHelper {
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    public static final AuthCommandHelper INSTANCE = new AuthCommandHelper();

    private AuthCommandHelper() {
    }

    /**
     * Null, non-numeric or out-of-int-range text all give 0, e.g. "12a" -> 0, so callers cannot
     * tell a missing value from a literal zero.
     */
    private final int parseIntOrZero(String value) {
        int result = 0;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception unused) {
            }
        }
        return result;
    }

    public final long getTimeoutMillis() {
        return TIMEOUT_MILLIS;
    }

    public final AuthResult toAuthResult(AuthAnswer authAnswer, boolean isTrusted, AuthCredentials authCredentials) {
        if (authAnswer.isSuccessful(isTrusted)) {
            // expiresIn is scaled from seconds to milliseconds here, but the webview expiry is
            // passed through as received.
            return new AuthResult(authAnswer.getAccessToken(), authAnswer.getSecret(), authAnswer.getUserId(), authAnswer.isHttpsRequired(), authAnswer.getExpiresIn() * 1000, authAnswer.getTrustedHash(), authCredentials, authAnswer.getWebviewAccessToken(), authAnswer.getWebviewRefreshToken(), authAnswer.getWebviewAccessTokenExpiresIn());
        }
        return null;
    }

    public final AuthResult fromWebAuthAnswer(WebAuthAnswer webAuthAnswer) {
        if (webAuthAnswer == null) {
            return null;
        }
        String token = webAuthAnswer.getToken();
        if (StringsKt.isBlank(token)) {
            return null;
        }
        // A missing or unparseable user_id gives 0, and so does "0"; each of these rejects the
        // whole answer.
        int userId = parseIntOrZero(webAuthAnswer.getParams().get("user_id"));
        if (userId == 0) {
            return null;
        }
        // Web answers carry no secret, so the result gets an empty secret, httpsRequired false,
        // and null trusted hash and credentials.
        String secret = "";
        String webviewAccessToken = webAuthAnswer.getParams().get("webview_access_token");
        if (webviewAccessToken == null) {
            webviewAccessToken = "";
        }
        String webviewRefreshToken = webAuthAnswer.getParams().get("webview_refresh_token");
        if (webviewRefreshToken == null) {
            webviewRefreshToken = "";
        }
        // Expiry seconds become milliseconds (e.g. "86400" -> 86400000); the webview expiry is not
        // scaled.
        return new AuthResult(token, secret, userId, false, parseIntOrZero(webAuthAnswer.getParams().get("expires_in")) * 1000, null, null, webviewAccessToken, webviewRefreshToken, parseIntOrZero(webAuthAnswer.getParams().get("webview_access_token_expires_in")));
    }
}
