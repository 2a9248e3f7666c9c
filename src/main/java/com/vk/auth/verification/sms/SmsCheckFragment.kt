package com.vk.auth.verification.sms

import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenter

/** A code check screen whose code comes by SMS. */
abstract class SmsCheckFragment<V : SmsCheckView> : BaseCheckFragment<CheckPresenter<V, *>>(), SmsCheckView
