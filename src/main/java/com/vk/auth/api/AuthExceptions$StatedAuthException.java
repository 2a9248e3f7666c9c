package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.main.VkAuthState;

/**
 * Adds the auth state that led to the failure. Note the constructor takes the answer first, the
 * state second.
 */
public abstract class AuthExceptions$StatedAuthException extends AuthExceptions$DetailedAuthException {
    private final VkAuthState authState;

    public AuthExceptions$StatedAuthException(AuthAnswer authAnswer, VkAuthState authState) {
        super(authAnswer);
        this.authState = authState;
    }

    public final VkAuthState getAuthState() {
        return this.authState;
    }
}
