package com.vk.auth.verification.sms

import com.vk.auth.verification.base.CheckView

/** A code check whose code comes by SMS. */
interface SmsCheckView : CheckView {
    /**
     * A sign-up check by SMS, usable as either kind of view.
     */
    interface SignUpView : SmsCheckView, CheckView.SignUpView
}
