/*
 * Checks an SMS code during login. buildArgs packs the phone, sid, code state, optional login and
 * auth state into a Bundle. parseArguments reads the auth state back after the base class reads
 * its own arguments, and createPresenter passes client, code state, sid and auth state to an
 * SmsCheckAuthPresenter.
 */
package com.vk.auth.verification.sms.c

import android.os.Bundle
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.verification.sms.SmsCheckView

open class SmsCheckAuthFragment: SmsCheckFragment<SmsCheckView>() {

    companion object {
        fun buildArgs(phone: String, authState: VkAuthState, sid: String, codeState: CodeState, includeLogin: Boolean): Bundle {
            return Bundle(5).apply {
                // The login from the saved credentials is passed on only when asked for
                val login = if (includeLogin) authState.credentials?.username else null
                BaseCheckFragment.addArgs(this, phone, sid, codeState, login)
                putParcelable("authState", authState)
            }
        }
    }

    /**
     * Set only in parseArguments, and createPresenter reads it, so the arguments must be parsed
     * before the presenter is created.
     */
    protected lateinit var authState: VkAuthState

    override fun parseArguments() {
        super.parseArguments()
        // Throws if the fragment was built without the authState entry that buildArgs adds.
        authState = arguments?.getParcelable<VkAuthState>("authState")!!
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckAuthPresenter {
        return SmsCheckAuthPresenter(
                client = getClient(),
                codeState = getCodeState(),
                sid = getSid(),
                authState = authState
        )
    }

    override fun attachView() {
        presenter.attachView(this)
    }

}
