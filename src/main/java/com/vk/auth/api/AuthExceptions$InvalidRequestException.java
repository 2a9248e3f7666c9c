package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.main.VkAuthState;

/**
 * Raised for a rejected request; carries the auth state and the server answer.
 */
public final class AuthExceptions$InvalidRequestException extends AuthExceptions$StatedAuthException {
    public AuthExceptions$InvalidRequestException(VkAuthState authState, AuthAnswer authAnswer) {
        super(authAnswer, authState);
    }
}
