package com.vk.auth.api;

/**
 * The message field is never assigned here, so the getter can return null.
 */
public final class AuthExceptions$ErrorWithMessage extends Exception {
    private String errorMessage;

    public final String getErrorMessage() {
        return this.errorMessage;
    }
}
