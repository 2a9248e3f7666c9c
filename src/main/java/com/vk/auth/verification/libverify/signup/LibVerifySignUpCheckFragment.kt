package com.vk.auth.verification.libverify.signup

import android.os.Bundle
import com.vk.auth.verification.sms.d.SmsCheckSignUpFragment

/**
 * The code check of a new account's phone that the server lets the libverify SDK do. That SDK is
 * not in this build, so the code comes by SMS as in the plain check.
 */
class LibVerifySignUpCheckFragment : SmsCheckSignUpFragment() {
    companion object {
        /**
         * Passes only the phone and session; nothing specific to libverify.
         */
        fun createArgs(phone: String, sid: String): Bundle = buildArgs(phone, sid)
    }
}
