package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;

/**
 * Signals a failed token exchange; only the server answer is kept.
 */
public final class AuthExceptions$ExchangeTokenException extends AuthExceptions$DetailedAuthException {
    public AuthExceptions$ExchangeTokenException(AuthAnswer authAnswer) {
        super(authAnswer);
    }
}
