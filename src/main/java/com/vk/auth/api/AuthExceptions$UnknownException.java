package com.vk.auth.api;

/**
 * Wraps any other failure; observers route it to the unknown-error branch.
 */
public final class AuthExceptions$UnknownException extends Exception {
    public AuthExceptions$UnknownException(Throwable cause) {
        super(cause);
    }
}
