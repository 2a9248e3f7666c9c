package com.vk.auth.verification.libverify.auth

import android.os.Bundle
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.c.SmsCheckAuthFragment

/**
 * The code check of a sign-in that the server lets the libverify SDK do. That SDK is not in this
 * build, so the code comes by SMS as in the plain check.
 */
class LibVerifyAuthCheckFragment : SmsCheckAuthFragment() {
    companion object {
        /**
         * The SMS wait starts when these arguments are built, with the default delay. Only whether
         * a login is given is passed on.
         */
        fun createArgs(login: String, sid: String, phone: String, authState: VkAuthState): Bundle =
            buildArgs(phone, authState, sid, CodeState.SmsWait(System.currentTimeMillis(), CodeState.defaultDelay), login.isNotEmpty())
    }
}
