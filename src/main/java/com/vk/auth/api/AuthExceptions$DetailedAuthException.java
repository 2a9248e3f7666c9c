package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;

/**
 * Base for failures that come with a server auth answer; subclasses add state or nothing.
 */
public abstract class AuthExceptions$DetailedAuthException extends Exception {
    private final AuthAnswer authAnswer;

    public AuthExceptions$DetailedAuthException(AuthAnswer authAnswer) {
        this.authAnswer = authAnswer;
    }

    public final AuthAnswer getAuthAnswer() {
        return this.authAnswer;
    }
}
