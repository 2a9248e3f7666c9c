package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.main.VkAuthState;

/**
 * Raised for wrong login data; keeps the auth state so the flow can retry it.
 */
public final class AuthExceptions$IncorrectLoginDataException extends AuthExceptions$StatedAuthException {
    public AuthExceptions$IncorrectLoginDataException(VkAuthState authState, AuthAnswer authAnswer) {
        super(authAnswer, authState);
    }
}
