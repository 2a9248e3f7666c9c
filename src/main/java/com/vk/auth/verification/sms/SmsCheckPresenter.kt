package com.vk.auth.verification.sms

import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.verification.base.CheckPresenter
import com.vk.auth.verification.base.CheckView
import com.vk.auth.verification.base.CodeState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A presenter of a code check by SMS; its checker sends the code again and confirms the one entered. */
interface SmsCheckPresenter {

    /**
     * Listens for the SMS while the view is attached, sends the code again on request (with the
     * wait the server answers) and confirms the code entered.
     */
    abstract class CodeChecker<V : CheckView>(codeState: CodeState) : CheckPresenter.DefaultCheckPresenter<V>(codeState) {

        abstract fun getClient(): SmsRetrieverClient

        protected abstract fun validatePhone(isResend: Boolean): Observable<ValidatePhoneResult>

        protected abstract fun confirmCode()

        override val screen: AuthStatSender.Screen
            get() = AuthStatSender.Screen.PHONE_CODE

        /** The checker is the last of the chain: it forwards to no one. */
        override val presenter: Nothing?
            get() = null

        override fun attachView(view: V) {
            super.attachView(view)
            // Listening starts after the view is attached. The task it returns is not awaited.
            getClient().startSmsRetriever()
        }

        override fun submitCode() = confirmCode()

        override fun resendCode() {
            // The base resend runs before the request is sent.
            super.resendCode()
            addDisposable(
                validatePhone(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { requestCount++ }
                    .doFinally { requestCount-- }
                    .subscribe({
                        // The wait after the current one, unless the answer says call reset; timed
                        // from now. An error without a message shows an empty one.
                        state = ValidatePhoneUtils.getCodeState(it, state.next())
                        view?.showCodeState(state)
                    }, { view?.showError(it.message ?: "") })
            )
        }
    }
}
