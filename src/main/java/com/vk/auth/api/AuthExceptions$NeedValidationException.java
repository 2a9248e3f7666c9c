package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.main.VkAuthState;

/**
 * Raised when extra validation is required; the state lets the flow resume afterwards.
 */
public final class AuthExceptions$NeedValidationException extends AuthExceptions$StatedAuthException {
    public AuthExceptions$NeedValidationException(VkAuthState authState, AuthAnswer authAnswer) {
        super(authAnswer, authState);
    }
}
