/*
 * Rx observer for an AuthResult stream that turns each error into a typed callback chosen by which
 * AuthExceptions type it is. Each base callback runs throw null, which raises
 * NullPointerException, so a subclass must override every callback its stream can reach.
 * onComplete does nothing, and handling successful results is left to onNext in subclasses.
 */
package com.vk.auth.base;

import com.vk.auth.api.AuthExceptions;
import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.api.models.BanInfo;
import com.vk.auth.main.VkAuthState;

import io.reactivex.observers.DisposableObserver;

public abstract class SimpleAuthObserver extends DisposableObserver<AuthResult> {
    protected void onBanned(BanInfo banInfo) {
        throw null;
    }

    protected void onErrorMessage(String message) {
        throw null;
    }

    protected void onExchangeTokenError(AuthAnswer authAnswer) {
        throw null;
    }

    protected void onIncorrectLoginData(VkAuthState vkAuthState, AuthAnswer authAnswer) {
        throw null;
    }

    protected void onInvalidRequest(VkAuthState vkAuthState, AuthAnswer authAnswer) {
        throw null;
    }

    protected void onNeedValidation(AuthAnswer authAnswer, VkAuthState vkAuthState) {
        throw null;
    }

    protected void onUnknownError() {
        throw null;
    }

    @Override
    public void onComplete() {
    }

    /**
     * The first matching instanceof wins, so if an exception belongs to several listed types it
     * goes to the earliest branch; ErrorWithMessage is checked only after the more specific types.
     */
    @Override
    public void onError(Throwable error) {
        if (error instanceof AuthExceptions.BannedUserException) {
            onBanned(((AuthExceptions.BannedUserException) error).getBanInfo());
        } else if (error instanceof AuthExceptions.NeedValidationException) {
            AuthExceptions.NeedValidationException needValidationException = (AuthExceptions.NeedValidationException) error;
            // Argument order differs between callbacks: onNeedValidation takes the answer then the
            // state, while onIncorrectLoginData and onInvalidRequest take the state then the
            // answer.
            onNeedValidation(needValidationException.getAuthAnswer(), needValidationException.getAuthState());
        } else if (error instanceof AuthExceptions.IncorrectLoginDataException) {
            AuthExceptions.IncorrectLoginDataException incorrectLoginDataException = (AuthExceptions.IncorrectLoginDataException) error;
            onIncorrectLoginData(incorrectLoginDataException.getAuthState(), incorrectLoginDataException.getAuthAnswer());
        } else if (error instanceof AuthExceptions.InvalidRequestException) {
            AuthExceptions.InvalidRequestException invalidRequestException = (AuthExceptions.InvalidRequestException) error;
            onInvalidRequest(invalidRequestException.getAuthState(), invalidRequestException.getAuthAnswer());
        } else if (error instanceof AuthExceptions.ExchangeTokenException) {
            onExchangeTokenError(((AuthExceptions.ExchangeTokenException) error).getAuthAnswer());
        } else if (error instanceof AuthExceptions.ErrorWithMessage) {
            onErrorMessage(((AuthExceptions.ErrorWithMessage) error).getErrorMessage());
        } else {
            // A null error also lands here, since instanceof is false for null.
            onUnknownError();
        }
    }
}
