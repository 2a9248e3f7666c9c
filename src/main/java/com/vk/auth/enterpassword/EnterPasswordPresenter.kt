package com.vk.auth.enterpassword

import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.VkAuthState
import com.vtosters.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The new account's password, of 6 characters at least: kept with the sign-up data, then the
 * account is created and signed in with its phone and this password.
 */
class EnterPasswordPresenter : BaseAuthPresenter<EnterPasswordView>() {

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PASSWORD

    override fun attachView(view: EnterPasswordView) {
        super.attachView(view)
        // A missing phone or first name is shown as an empty string.
        view.showLogin(signUpData.phone ?: "", signUpData.firstName ?: "")
    }

    fun submitPassword(password: String) {
        // Length counts UTF-16 chars: "12345" shows the error, while "123456" goes on. An empty
        // password also shows the error.
        if (password.length < MIN_LENGTH) {
            view?.showPasswordError()
        } else {
            signUpStrategy.submitPassword(password, this)
        }
    }

    /** Creates the account from the sign-up data, then signs in with its phone and password. */
    fun signUp() {
        // If the phone or authHash is missing, nothing is sent. The sign-in that follows uses the
        // phone as its login and authHash as its password.
        val phone = signUpData.phone ?: return
        val password = signUpData.authHash ?: return
        addDisposable(
            signUpModel.signUp(signUpData.createSignUpCommand(signUpModel.requestCode, signUpModel.password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { requestCount++; loadingCount++ }
                .doFinally { requestCount--; loadingCount-- }
                .subscribe({
                    authorize(VkAuthState.FACTORY.createPasswordAuth(phone, password))
                }, { view?.showErrorRes(R.string.vk_auth_sign_up_failed) })
        )
    }

    /** The new account is signed in: the sign-up data and screens are done with. */
    override fun onAuthSuccess(result: AuthResult) {
        signUpStrategy.finish()
        super.onAuthSuccess(result)
    }

    private companion object {
        const val MIN_LENGTH = 6
    }
}
