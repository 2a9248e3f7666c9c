/*
 * Keeps the login and password reported by the view's text callbacks, recomputes the submit state
 * on every change, and builds a password auth state when submit is pressed. On attach it pushes
 * the stored values back to the view and requests saved credentials once per presenter.
 * Credentials that arrive fill the form and start authorization, either directly or after the
 * view's confirmation dialog. The credentials callback is added on each attach and removed in
 * onDestroy.
 */
package com.vk.auth.init.loginpass

import androidx.fragment.app.Fragment
import com.vk.auth.api.models.AuthCredentials
import com.vk.auth.base.FacebookAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.ForgetPasswordRestoreReason
import com.vk.auth.main.VkAuthState
import com.vk.auth.t.CredentialsCallback

open class EnterLoginPasswordPresenter : FacebookAuthPresenter<LoginPassView>() {

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.LOGIN_PASSWORD
    /**
     * A single instance, so removeCallback in onDestroy matches the instance that was added.
     */
    private val credentialsCallback = CredentialsCallbackImpl()

    private var login: String = ""
    private var password: String = ""

    /**
     * Makes requestCredentials run once per presenter, even though onViewAttached, and therefore
     * addCallback, runs on every attach.
     */
    private var callbackRegistered: Boolean = false

    override fun login(fragment: Fragment) {
        super.login(fragment)
        statSender.trackElementClick(screen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.FACEBOOK_LOGIN_BUTTON)
    }

    override fun onViewAttached(view: LoginPassView) {
        super.onViewAttached(view)
        // Refills the form with the values held here, for example after the view is recreated.
        updateView(true)
        credentialsManager.addCallback(credentialsCallback)
        registerCredentialsCallback()
    }

    fun getFacebookModel2() {
        // Opens restore with whatever login is currently typed and a reason holding null.
        authRouter.openRestore(login, ForgetPasswordRestoreReason(null))
        statSender.trackElementClick(screen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.FORGOT_PASSWORD_BUTTON)
    }

    fun getFacebookTokenListener2() {
        // Uses the current login and password fields.
        val authState = VkAuthState.FACTORY.createPasswordAuth(login, password)
        authorize(authState)
        statSender.trackElementClick(screen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.LOGIN_BUTTON)
    }

    fun onLoginChanged(newLogin: String) {
        this.login = newLogin
        updateView(false)
    }

    fun onPasswordChanged(newPassword: String) {
        this.password = newPassword
        updateView(false)
    }

    override fun onDestroy() {
        credentialsManager.removeCallback(credentialsCallback)
        super.onDestroy()
    }

    /**
     * Refills only on attach. Refilling from a text callback would call setText inside the
     * watcher, which would feed straight back into onLoginChanged or onPasswordChanged.
     */
    private fun updateView(fillAll: Boolean) {
        if (fillAll) {
            view?.fillLoginData(login, password)
        }
        view?.setSubmitEnabled(login.isEmpty() || password.isEmpty())
    }

    private fun loginWithCredentials(credentials: AuthCredentials) {
        // The username must be non-null. A missing password becomes "".
        val authState = VkAuthState.FACTORY.createPasswordAuth(credentials.username!!, credentials.password ?: "")
        authorize(authState)
    }

    private fun registerCredentialsCallback() {
        if (!callbackRegistered) {
            credentialsManager.requestCredentials(credentialsCallback)
            callbackRegistered = true
        }
    }

    private inner class CredentialsCallbackImpl : CredentialsCallback {
        override fun onCancelled() {
            view?.showPasswordHint()
        }

        /**
         * When a hint is needed, filling and authorization wait for the positive dialog button;
         * otherwise they run at once.
         */
        override fun onCredentials(credentials: AuthCredentials, needToShowHint: Boolean) {
            if (needToShowHint) {
                view?.showLoginPass {
                    view?.fillLoginData(credentials.username!!, credentials.password)
                    loginWithCredentials(credentials)
                }
            } else {
                view?.fillLoginData(credentials.username!!, credentials.password)
                loginWithCredentials(credentials)
            }
        }
    }
}
