/*
 * Presenter for the sign-up SMS check. Its SignUpValidator sends validate requests with the phone
 * and current sid through the sign-up model and keeps the sid returned by each success. On confirm
 * it sends phone, sid and code, then passes the reply, paired with the code, to the outer
 * presenter's subscribeValidation.
 */
package com.vk.auth.verification.sms.d

import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.main.SignUpModel
import com.vk.auth.verification.base.BaseCheckSignUpPresenter
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView
import io.reactivex.Observable

open class SmsCheckSignUpPresenter(
        private val client: SmsRetrieverClient,
        codeState: CodeState,
        phone: String,
        sid: String
): BaseCheckSignUpPresenter<SmsCheckView.SignUpView, SmsCheckSignUpPresenter.SignUpValidator>(phone), SmsCheckPresenter {

    override val presenter: SignUpValidator = SignUpValidator(
            client = client,
            codeState = codeState,
            phone = phone,
            sid = sid
    )

    /**
     * Declared inner so that confirmCode can reach the outer presenter's subscribeValidation.
     */
    inner class SignUpValidator(
            private val client: SmsRetrieverClient,
            codeState: CodeState,
            private val phone: String,
            private var sid: String
    ): SmsCheckPresenter.CodeChecker<SmsCheckView.SignUpView>(codeState) {

        override fun getClient(): SmsRetrieverClient = client

        override fun validatePhone(isResend: Boolean): Observable<ValidatePhoneResult> {
            // Unlike the login flow, the phone number is sent along with the sid.
            val command = ValidatePhoneCommand(sid, phone, isResend, signUpModel.requestCode, signUpModel.password,
                    signUpModel.isPasswordRequired)
            return signUpModel
                    .validatePhone(command)
                    .doOnNext { statSender.onPhoneValidated() }
                    .doOnError { statSender.onPhoneValidationError(it) }
                    .doOnNext { sid = it.sid }
        }

        override fun confirmCode() {
            // The code is read once so that the command and the SmsConfirmation carry the same
            // value, even if the code property changes during the request.
            val code = this.code
            val command = ValidatePhoneConfirmCommand(phone, sid, code, signUpModel.requestCode, signUpModel.password)
            // Each confirm reply is paired with the code that produced it before validation is
            // subscribed.
            this@SmsCheckSignUpPresenter.subscribeValidation(signUpModel.confirmPhone(command)
                    .map { Pair(it, SignUpModel.SmsConfirmation(code)) }
            )
        }

    }
}
