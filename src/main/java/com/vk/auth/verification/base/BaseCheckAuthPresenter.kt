/*
 * Combines the sign-in presenter base with a code-check presenter. Subclasses supply
 * checkPresenter, which is exposed as presenter for CheckPresenter's default methods. On attach
 * and destroy the CheckPresenter side runs first, then the base; on detach, checkPresenter is
 * detached first, then the base.
 */
package com.vk.auth.verification.base

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.verification.sms.SmsCheckView

/** The code check of a sign-in: its checker confirms the code by signing in again with it. */
abstract class BaseCheckAuthPresenter : BaseAuthPresenter<SmsCheckView>(),
    CheckPresenter<SmsCheckView, CheckPresenter.DefaultCheckPresenter<SmsCheckView>> {

    abstract val checkPresenter: CheckPresenter.DefaultCheckPresenter<SmsCheckView>

    override val presenter: CheckPresenter.DefaultCheckPresenter<SmsCheckView>
        get() = checkPresenter

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PHONE_CODE

    override fun attachView(view: SmsCheckView) {
        // Both supertypes define attachView, so each one is called explicitly, with the
        // CheckPresenter one first.
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }

    override fun detachView() {
        checkPresenter.detachView()
        super.detachView()
    }

    override fun onDestroy() {
        super<CheckPresenter>.onDestroy()
        super<BaseAuthPresenter>.onDestroy()
    }
}
