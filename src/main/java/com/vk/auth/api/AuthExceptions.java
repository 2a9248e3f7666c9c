/*
 * Groups the auth failures as nested types, so callers can tell them apart by class. Failures that
 * carry a server answer extend DetailedAuthException. Those that also let the flow continue from
 * where it stopped extend StatedAuthException, which adds the auth state. The ban, message and
 * unknown failures are plain Exception subclasses, so catching DetailedAuthException does not
 * catch them.
 */
package com.vk.auth.api;

import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.api.models.BanInfo;
import com.vk.auth.main.VkAuthState;

/**
 * The failures that the auth API reports to its observers.
 */
public final class AuthExceptions {
    /**
     * Base for failures that come with a server auth answer; subclasses add state or nothing.
     */
    public abstract static class DetailedAuthException extends Exception {
        /**
         * The constructor gives Exception no message, so getMessage returns null and the answer is
         * the only detail.
         */
        private final AuthAnswer authAnswer;

        public DetailedAuthException(AuthAnswer authAnswer) {
            this.authAnswer = authAnswer;
        }

        public final AuthAnswer getAuthAnswer() {
            return this.authAnswer;
        }
    }

    /**
     * Adds the auth state that led to the failure. Note the constructor takes the answer first, the
     * state second.
     */
    public abstract static class StatedAuthException extends DetailedAuthException {
        private final VkAuthState authState;

        public StatedAuthException(AuthAnswer authAnswer, VkAuthState authState) {
            super(authAnswer);
            this.authState = authState;
        }

        public final VkAuthState getAuthState() {
            return this.authState;
        }
    }

    /**
     * Carries the ban details so observers can show them instead of a generic error.
     */
    public static final class BannedUserException extends Exception {
        /**
         * This is the only payload, and getMessage returns null because no message is passed to
         * Exception.
         */
        private final BanInfo banInfo;

        public BannedUserException(BanInfo banInfo) {
            this.banInfo = banInfo;
        }

        public final BanInfo getBanInfo() {
            return this.banInfo;
        }
    }

    /**
     * The message field is never assigned here, so the getter can return null.
     */
    public static final class ErrorWithMessage extends Exception {
        private String errorMessage;

        public final String getErrorMessage() {
            return this.errorMessage;
        }
    }

    /**
     * Signals a failed token exchange; only the server answer is kept.
     */
    public static final class ExchangeTokenException extends DetailedAuthException {
        public ExchangeTokenException(AuthAnswer authAnswer) {
            super(authAnswer);
        }
    }

    /**
     * Raised for wrong login data; keeps the auth state so the flow can retry it.
     */
    public static final class IncorrectLoginDataException extends StatedAuthException {
        /**
         * This constructor takes the state first, and the call swaps the two arguments into the
         * base class order.
         */
        public IncorrectLoginDataException(VkAuthState authState, AuthAnswer authAnswer) {
            super(authAnswer, authState);
        }
    }

    /**
     * Raised for a rejected request; carries the auth state and the server answer.
     */
    public static final class InvalidRequestException extends StatedAuthException {
        /**
         * Same argument swap as IncorrectLoginDataException.
         */
        public InvalidRequestException(VkAuthState authState, AuthAnswer authAnswer) {
            super(authAnswer, authState);
        }
    }

    /**
     * Raised when extra validation is required; the state lets the flow resume afterwards.
     */
    public static final class NeedValidationException extends StatedAuthException {
        /**
         * Same argument swap as IncorrectLoginDataException.
         */
        public NeedValidationException(VkAuthState authState, AuthAnswer authAnswer) {
            super(authAnswer, authState);
        }
    }

    /**
     * Wraps any other failure; observers route it to the unknown-error branch.
     */
    public static final class UnknownException extends Exception {
        /**
         * Exception(Throwable) sets the message to the cause's toString, so getMessage is not null
         * here unless the cause is null.
         */
        public UnknownException(Throwable cause) {
            super(cause);
        }
    }
}
