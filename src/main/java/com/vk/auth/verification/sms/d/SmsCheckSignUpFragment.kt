/*
 * Checks an SMS code during sign-up. buildArgs stores only phone and sid, parseArguments caches
 * the phone, and createPresenter builds an SmsCheckSignUpPresenter from it. Each entered code is
 * written straight into the presenter.
 */
package com.vk.auth.verification.sms.d

import android.os.Bundle
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.verification.sms.SmsCheckView

open class SmsCheckSignUpFragment: SmsCheckFragment<SmsCheckView.SignUpView>(), SmsCheckView.SignUpView {

    companion object {
        fun buildArgs(phone: String, sid: String): Bundle {
            return Bundle(2).apply {
                BaseCheckFragment.addArgs(this, phone, sid)
            }
        }
    }

    private lateinit var phone: String

    override fun parseArguments() {
        super.parseArguments()
        // Cached here because createPresenter reads this lateinit field, which throws if
        // parseArguments has not run first.
        phone = getPhone()
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckSignUpPresenter {
        return SmsCheckSignUpPresenter(
                client = getClient(),
                codeState = getCodeState(),
                phone = phone,
                sid = getSid()
        )
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onCodeEntered(code: String) {
        presenter.code = code
    }

}
