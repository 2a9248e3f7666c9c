/*
 * Presenter for the login SMS check. It hands code checking to an AuthValidator. The validator
 * requests or resends the SMS through the auth model and, once a code is confirmed, authorizes
 * with the saved auth state plus that code.
 */
package com.vk.auth.verification.sms.c

import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.BaseCheckAuthPresenter
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView
import io.reactivex.Observable

open class SmsCheckAuthPresenter(
        private val client: SmsRetrieverClient,
        codeState: CodeState,
        sid: String,
        authState: VkAuthState
): BaseCheckAuthPresenter(), SmsCheckPresenter {

    override val checkPresenter: AuthValidator = AuthValidator(client, codeState, sid, authState)

    class AuthValidator(
            private val client: SmsRetrieverClient,
            codeState: CodeState,
            private var sid: String,
            private val authState: VkAuthState
    ): SmsCheckPresenter.CodeChecker<SmsCheckView>(codeState) {

        override fun getClient(): SmsRetrieverClient = client

        override fun validatePhone(isResend: Boolean): Observable<ValidatePhoneResult> {
            // The phone slot is null here. The request carries the current sid plus the auth
            // model's request code and password fields.
            val command = ValidatePhoneCommand(sid, null, isResend, authModel.requestCode, authModel.password, authModel.isPasswordRequired)
            // Each successful reply replaces sid, so a later resend uses the newest one, while an
            // error leaves sid unchanged. The statistics callbacks run before the sid is updated.
            return authModel
                    .validatePhone(command)
                    .doOnNext { statSender.onPhoneValidated() }
                    .doOnError { statSender.onPhoneValidationError(it) }
                    .doOnNext { sid = it.sid }
        }

        override fun confirmCode() {
            authorize(authState.withCode(code))
        }

    }
}
