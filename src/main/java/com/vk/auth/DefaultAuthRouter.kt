/*
 * Maps each AuthRouter request to a screen, which is a fragment, its arguments and a tag, and
 * shows it through one shared open step that replaces whatever fills the container. Requests that
 * need no fragment leave the stack alone: a ban is a dialog, restore is a browser intent, and
 * close finishes the activity. Activity results go to the fragment that is in the container at
 * that moment. Subclasses can swap the code-check screens by overriding the two builders.
 */
package com.vk.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.api.models.BanInfo
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.init.exchange.ExchangeLoginFragment
import com.vk.auth.init.loginpass.EnterLoginPasswordFragment
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.BaseRestoreReason
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.c.SmsCheckAuthFragment
import com.vk.auth.verification.sms.d.SmsCheckSignUpFragment
import com.vk.auth.y.b.UrlCheckFragment
import com.vtosters.lite.R

/**
 * Opens each sign-in screen as a fragment in the activity's container; every screen after the
 * first goes on the back stack.
 */
abstract class DefaultAuthRouter(
    private val activity: Activity,
    protected val fragmentManager: FragmentManager,
    private val containerId: Int
) : AuthRouter {

    /** The screen to open: its fragment, its arguments and its back stack name. */
    class ScreenData(var fragment: Fragment, var args: Bundle?, val key: String)

    val context: Context get() = activity

    /**
     * The arguments are set before the transaction, so the fragment has them when it is created.
     */
    protected fun open(screen: ScreenData) {
        screen.fragment.arguments = screen.args
        val transaction = fragmentManager.beginTransaction().replace(containerId, screen.fragment, screen.key)
        // The first screen replaces an empty container and gets no back stack entry, so popping
        // can never return to an empty container.
        if (fragmentManager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(screen.key)
        }
        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state, for example when a result arrives late. The cost is that the change can be lost
        // if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    /** The code check of a sign-in with a phone that the library checks by itself. */
    protected open fun buildAuthScreen(authState: VkAuthState, login: String, sid: String, phone: String): ScreenData =
        ScreenData(SmsCheckAuthFragment(), SmsCheckAuthFragment.buildArgs(phone, authState, sid, CodeState.SmsWait(System.currentTimeMillis(), CodeState.defaultDelay), false), "CHECK")

    /** The code check of a new account's phone. */
    protected open fun buildSignUpScreen(phone: String, sid: String): ScreenData =
        ScreenData(SmsCheckSignUpFragment(), SmsCheckSignUpFragment.buildArgs(phone, sid), "CHECK_SIGN_UP")

    /**
     * The landing is the login form with isLoginAvailable false and no login text.
     */
    fun openLanding() = openEnterLoginPassword(false, "")

    fun openExchangeLogin() = open(ScreenData(ExchangeLoginFragment(), null, "EXCHANGE"))

    override fun openEnterLoginPassword(isLoginAvailable: Boolean, login: String) =
        open(ScreenData(EnterLoginPasswordFragment(), EnterLoginPasswordFragment.createArguments(isLoginAvailable, login), "LOGIN"))

    override fun openAuth(authState: VkAuthState, url: String) =
        open(ScreenData(UrlCheckFragment(), UrlCheckFragment.createArguments(authState, url), "URL_CHECK"))

    /**
     * Starts a code check with no session id and an SMS wait counted from now: its start is the
     * current millis and its length is CodeState.defaultDelay.
     */
    override fun openCodeInput(authState: VkAuthState, phone: String) =
        openCodeCheck(authState, phone, "", CodeState.SmsWait(System.currentTimeMillis(), CodeState.defaultDelay), false)

    /**
     * Uses the same CHECK tag as buildAuthScreen, so both screens land under one back stack name.
     */
    override fun openCodeCheck(authState: VkAuthState, phone: String, sid: String, codeState: CodeState, useLoginInRestore: Boolean) =
        open(ScreenData(SmsCheckAuthFragment(), SmsCheckAuthFragment.buildArgs(phone, authState, sid, codeState, useLoginInRestore), "CHECK"))

    /**
     * Opens the same kind of CHECK screen as openCodeCheck, but through the overridable builder,
     * with an SMS wait starting now and the restore-by-login flag off.
     */
    override fun openSignUp(authState: VkAuthState, login: String, sid: String, phone: String) =
        open(buildAuthScreen(authState, login, sid, phone))

    /**
     * Login and phone both reopen the same login form, with the login enabled and the text filled
     * in.
     */
    override fun openLogin(text: String) = openEnterLoginPassword(true, text)

    override fun openPhone(text: String) = openEnterLoginPassword(true, text)

    /**
     * The dialog has only an OK button with no listener, so dismissing it leaves the current
     * screen as it was.
     */
    override fun showBan(banInfo: BanInfo) {
        AuthLib.uiManager.createDialogBuilder(activity)
            .setTitle(R.string.vk_auth_ban_title)
            .setMessage(banInfo.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Restoring the password is a web page of the host. */
    override fun openRestore(login: String?, reason: BaseRestoreReason) {
        // The restore page sits on the configured API host, so changing the base url moves this
        // page too.
        val uri = Uri.parse(com.vk.api.base.ApiConfig.getManager().getConfig().baseUrl + "/restore").buildUpon()
        // When the login is null, no login parameter is added to the query at all.
        login?.let { uri.appendQueryParameter("login", it) }
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri.build()))
    }

    /**
     * Finishing the activity drops every sign-in screen along with it.
     */
    override fun close() = activity.finish()

    /**
     * The screen's presenter gets the code that the screen asked with: an activity started from a
     * fragment (as Facebook's login is) answers with the fragment's index in the code's upper 16 bits.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when the container is empty or holds a screen that is not a
        // BaseAuthFragment, so the caller can handle the result itself.
        val screen = fragmentManager.findFragmentById(containerId) as? BaseAuthFragment<*> ?: return false
        // Masking with 0xffff keeps the low 16 bits. For example, a code of 0x10005 reaches the
        // presenter as 5.
        return screen.onPresenterActivityResult(requestCode and 0xffff, resultCode, data)
    }
}
