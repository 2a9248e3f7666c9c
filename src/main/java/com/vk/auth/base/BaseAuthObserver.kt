/*
 * Turns outcomes of an auth request into navigation and credential changes. onNeedValidation
 * chooses a screen by validation type. For SMS and CALL_RESET it first runs a phone validation
 * request through the auth model, then opens code check with a wait state. Router, model,
 * credentials manager and stat sender are fetched from their provider lambdas on every access, so
 * each call uses whatever the providers return at that moment. Validation subscriptions go into
 * the CompositeDisposable passed in, so disposing that container cancels a pending request.
 */
package com.vk.auth.base

import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AuthAnswer
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.BanInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.api.models.ValidationType
import com.vk.auth.t.CredentialsManager
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.CancelByOwnerRestoreReason
import com.vk.auth.main.VkAuthState
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.verification.base.CodeState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class BaseAuthObserver(
    private val routerProvider: () -> AuthRouter,
    private val authModelProvider: () -> AuthModel,
    private val credentialsManagerProvider: () -> CredentialsManager,
    private val statSenderProvider: () -> AuthStatSender,
    private val disposables: CompositeDisposable
): SimpleAuthObserver() {

    /**
     * Both wait states are stamped with the current time when created; the delay defaults to
     * CodeState.defaultDelay unless a caller passes one.
     */
    private fun createCallResetWait(delay: Long = CodeState.defaultDelay) = CodeState.CallResetWait(System.currentTimeMillis(), delay)

    private fun createSmsWait(delay: Long = CodeState.defaultDelay) = CodeState.SmsWait(System.currentTimeMillis(), delay)

    /**
     * Receives the same arguments as the success consumer, so a subclass override can use the same
     * state, sid, phone and code-state provider when handling a failed validation.
     */
    protected open fun createErrorConsumer(
        state: VkAuthState,
        sid: String,
        phone: String,
        codeStateProvider: () -> CodeState,
        useLoginInRestore: Boolean
    ): Consumer<Throwable> {
        throw NullPointerException()
    }

    private fun createValidatePhoneConsumer(
        state: VkAuthState,
        sid: String,
        phone: String,
        codeStateProvider: () -> CodeState,
        useLoginInRestore: Boolean
    ): Consumer<ValidatePhoneResult> {
        // codeStateProvider is only invoked when a result arrives, so the wait's timestamp marks
        // the response, not the start of the request; ValidatePhoneUtils.getCodeState combines it
        // with the server result.
        return Consumer {
            val codeState = ValidatePhoneUtils.getCodeState(it, codeStateProvider())
            router.openCodeCheck(state, phone, sid, codeState, useLoginInRestore)
        }
    }

    /**
     * These getters call their provider on every access and cache nothing.
     */
    private val authModel get() = authModelProvider()

    private val router get() = routerProvider()

    private val credentialsManager get() = credentialsManagerProvider()

    private val statSender get() = statSenderProvider()

    protected open fun validatePhone(phone: String): Observable<ValidatePhoneResult> {
        // Reads requestCode, password and isPasswordRequired from the model at call time; the
        // second and third arguments are fixed as null and false.
        val command = ValidatePhoneCommand(
            phone,
            null,
            false,
            authModel.requestCode,
            authModel.password,
            authModel.isPasswordRequired
        )
        // The stat callbacks run before the subscriber's own consumers: one per emitted item, one
        // on error.
        return authModel.validatePhone(command)
            .doOnNext { statSender.onPhoneValidated() }
            .doOnError(Consumer { e -> statSender.onPhoneValidationError(e) })
    }

    override fun onNeedValidation(
        answer: AuthAnswer,
        state: VkAuthState
    ) {
        // Only SMS and CALL_RESET produce a provider. Every other branch navigates at once or does
        // nothing and yields null, so no validation request is made for them.
        val codeStateProvider: (() -> CodeState)? = when (answer.validationType) {
            ValidationType.SMS -> {
                { createSmsWait() }
            }
            ValidationType.CALL_RESET -> {
                { createCallResetWait() }
            }
            ValidationType.APP -> {
                // APP skips the validation request and opens code check directly with an AppWait
                // stamped now.
                router.openCodeCheck(state, answer.phone, answer.sid, CodeState.AppWait(System.currentTimeMillis()), answer.useLoginInRestore)
                null
            }
            ValidationType.PHONE -> {
                router.openCodeInput(state, answer.phone)
                null
            }
            ValidationType.URL -> {
                router.openAuth(state, answer.redirectUrl)
                null
            }
            ValidationType.LIBVERIFY -> {
                // LIBVERIFY navigates only when the state carries a username; otherwise nothing
                // happens.
                val username = state.credentials?.username
                if (username != null) {
                    router.openSignUp(state, username, answer.sid, answer.phone)
                }
                null
            }
            else -> {
                null
            }
        }
        if (codeStateProvider != null) {
            // answer.sid is what gets passed to validatePhone; success opens code check and
            // failures go to createErrorConsumer with the same arguments.
            val disposable = validatePhone(answer.sid)
                .subscribe(
                    createValidatePhoneConsumer(state, answer.sid, answer.phone, codeStateProvider, answer.useLoginInRestore),
                    createErrorConsumer(state, answer.sid, answer.phone, codeStateProvider, answer.useLoginInRestore)
                )
            addDisposable(disposable)
        }
    }

    override fun onBanned(info: BanInfo) {
        router.showBan(info)
    }

    /**
     * Does nothing when the result has no credentials.
     */
    open fun saveResultCredentials(result: AuthResult) {
        result.authCredentials?.let {
            credentialsManager.saveCredentials(it)
        }
    }

    /**
     * Stored credentials matching the state are removed after a login rejection; a state without
     * credentials changes nothing.
     */
    override fun onIncorrectLoginData(state: VkAuthState, answer: AuthAnswer) {
        state.credentials?.let {
            credentialsManager.removeCredentials(it)
        }
    }

    override fun onInvalidRequest(state: VkAuthState, answer: AuthAnswer) {
        // Only "cancel_by_owner_needed" opens restore, with a login that may be null; any other
        // error, including null, falls through to onIncorrectLoginData and removes credentials.
        when (answer.error) {
            "cancel_by_owner_needed" -> {
                val login = state.credentials?.username
                val reason = CancelByOwnerRestoreReason(answer.restoreRequestId, answer.restoreHash)
                router.openRestore(login, reason)
            }
            else -> onIncorrectLoginData(state, answer)
        }
    }

    /**
     * Returns CompositeDisposable.add's result; if the container is already disposed, RxJava
     * disposes the new subscription at once and returns false.
     */
    protected fun addDisposable(disposable: Disposable) = disposables.add(disposable)

}
