/*
 * Presenter for the sign-up code check. It runs its own BaseAuthPresenter lifecycle and also
 * forwards view calls to an optional inner presenter of type D through the CheckPresenter
 * defaults. Subclasses pass a validation observable to subscribeValidation. That method records
 * screen stats, keeps the request and loading counters raised while the observable runs, and hands
 * a successful result to signUpStrategy.submitCode together with phoneNumber. Failures are turned
 * into view messages.
 */
package com.vk.auth.verification.base

import androidx.annotation.AnyThread
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpModel
import com.vk.auth.R.string as AuthStrings
import io.reactivex.Observable
import io.reactivex.functions.Action

abstract class BaseCheckSignUpPresenter<V : CheckView.SignUpView, D : CheckPresenter.DefaultCheckPresenter<V>>(
    private val phoneNumber: String
) : BaseAuthPresenter<V>(),
    CheckPresenter<V, D> {

    override val screen: AuthStatSender.Screen
        get() = super<CheckPresenter>.screen

    /**
     * The inner presenter is attached first, through the interface default, and this presenter's
     * base view handling second.
     */
    override fun attachView(view: V) {
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }

    protected fun subscribeValidation(
        observable: Observable<Pair<ConfirmPhoneResponse, SignUpModel.VerificationResult>>
    ) {
        // doOnSubscribe raises both counters and doFinally lowers them on completion, error or
        // disposal, so each subscription leaves the counts as it found them.
        val d = observable.doOnNext {
            statSender.onScreenSuccess(screen)
        }.doOnError {
            statSender.onScreenError(screen, it)
        }.doOnSubscribe {
            requestCount++
            loadingCount++
        }.doFinally(Action {
            requestCount--
            loadingCount--
        }).subscribe({
            // The pair's first value is the confirm response and the second is the verification
            // result; this presenter is passed along with them.
            signUpStrategy.submitCode(phoneNumber, it.first, it.second, this)
        }, {
            // Any error that no branch matches, including non-API errors, clears the title by
            // showing an empty string.
            if (it is VKApiExecutionException) {
                when {
                    it.code == 1110 -> view?.showTitle(getString(AuthStrings.vk_auth_wrong_code))
                    it.code == 1004 -> view?.showSubtitle(phoneNumber)
                    // Code 15 opens a dialog whose OK action ends the whole sign-up flow through
                    // signUpRouter.
                    it.code == 15 -> view?.showDialog(
                        getString(AuthStrings.vk_auth_error),
                        getString(AuthStrings.vk_auth_sign_up_invalid_session),
                        getString(AuthStrings.ok),
                        { signUpRouter.finishSignUp() }
                    )
                    // The server message is shown only when the exception reports it as localized.
                    it.hasLocalizedMessage && it.message != null -> view?.showTitle(it.message!!)
                    else -> view?.showTitle("")
                }
            } else {
                view?.showTitle("")
            }
        })
        // The subscription lives until the presenter is destroyed, not just until the view
        // detaches.
        disposeOnDestroy(d)
    }

    // region PUBLIC VIEW API METHODS

    override fun submitCode() = super.submitCode()

    override var code: String
        get() = super.code
        set(value) {
            super.code = value
        }

    @AnyThread
    override fun onSmsReceived(code: String?) = super.onSmsReceived(code)

    override fun resendCode() = super.resendCode()

    override fun onDestroy() {
        super<CheckPresenter>.onDestroy()
        super<BaseAuthPresenter>.onDestroy()
    }

    /**
     * Subclasses must supply the delegate; the interface default returns null, which turns every
     * forwarded call into a no-op.
     */
    abstract override val presenter: D?

}
