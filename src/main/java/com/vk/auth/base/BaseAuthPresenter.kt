package com.vk.auth.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthAnswer
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthState
import com.vk.auth.t.CredentialsManager
import com.vk.auth.verification.base.CodeState
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The base of every sign-in screen's presenter: it holds the view while attached, reads the auth
 * library's config, runs sign-in with a state and reports its outcome to the view and the router.
 */
abstract class BaseAuthPresenter<V : AuthView> : AuthPresenter<V> {

    /**
     * view is null outside attach and detach. Every use goes through ?., so results that arrive
     * after detach change no view.
     */
    var view: V? = null
        private set

    /**
     * viewDisposables are cleared at detach and can be reused. disposables are disposed only at
     * onDestroy, after which the set cannot be used again.
     */
    private val viewDisposables = CompositeDisposable()
    private val disposables = CompositeDisposable()

    /** Requests running; the view's controls are locked while any runs. */
    protected var requestCount = 0
        set(value) {
            // The view is told on every change, but only zero versus more counts. For example, the
            // counts 1, 2, 1 keep the UI locked and only 0 unlocks it.
            field = value
            view?.setUiLocked(value > 0)
        }

    /** Requests that show the progress while they run. */
    protected var loadingCount = 0
        set(value) {
            field = value
            view?.setProgressVisible(value > 0)
        }

    val appContext: Context get() = AuthLib.appContext
    val authModel: AuthModel get() = AuthLib.model
    val signUpModel: SignUpModel get() = AuthLib.signUpModel
    val authRouter: AuthRouter get() = AuthLib.router
    val signUpRouter: SignUpRouter get() = AuthLib.signUpRouter
    val signUpStrategy: SignUpStrategy get() = AuthLib.signUpStrategy
    val signUpData: SignUpDataHolder get() = AuthLib.signUpDataHolder
    val credentialsManager: CredentialsManager get() = AuthLib.credentialsManager
    val usersStore: UsersStore get() = AuthLib.usersStore
    /**
     * Without a sender set, NONE is used, so callers need no null check.
     */
    val statSender: AuthStatSender get() = AuthLib.statSender ?: AuthStatSender.NONE

    fun getString(@StringRes res: Int): String = appContext.getString(res)

    open fun attachView(view: V) {
        this.view = view
    }

    /** Called by onViewAttached's callers as the view is ready; same as attachView. */
    open fun onViewAttached(view: V) = attachView(view)

    open fun detachView() {
        // Requests added through disposeOnDetach stop with the view. Those added through
        // addDisposable keep running until onDestroy.
        viewDisposables.clear()
        view = null
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    protected fun disposeOnDestroy(disposable: Disposable) = addDisposable(disposable)

    protected fun disposeOnDetach(disposable: Disposable) {
        viewDisposables.add(disposable)
    }

    /** Signs in with the state: the result goes to the auth callbacks, a failure to the view or the router. */
    protected fun authorize(authState: VkAuthState) {
        // The state passes through AuthLib.stateTransformer before it is sent.
        val state = AuthLib.stateTransformer.transform(authState)
        // The work runs on io and results arrive on the main thread, where the counters touch the
        // view. doFinally undoes both counts on completion, error or dispose, so they go back to 0
        // even when a request is cancelled.
        addDisposable(
            AuthHelper.auth(appContext, authModel, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { requestCount++; loadingCount++ }
                .doFinally { requestCount--; loadingCount-- }
                .subscribeWith(AuthObserver())
        )
    }

    /** The auth result of another observable (an exchange token's sign-in) goes the same way. */
    protected fun Observable<AuthResult>.subscribeAuth() {
        // This is the same pipeline as authorize, but without the state transform.
        addDisposable(
            subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { requestCount++; loadingCount++ }
                .doFinally { requestCount--; loadingCount-- }
                .subscribeWith(AuthObserver())
        )
    }

    protected open fun onAuthSuccess(result: AuthResult) {
        // The screen's success is counted before the app's callback runs.
        statSender.onScreenSuccess(screen)
        AuthLib.callback.onSuccess(result)
    }

    override fun handleText(text: String) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    override fun onDestroy() {
        // The view is detached first; disposing then stops every request still running.
        detachView()
        disposables.dispose()
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun restoreState(bundle: Bundle) {}

    /** Opens a web page, such as the terms, outside the app. */
    protected fun openLink(url: String) {
        // appContext is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        appContext.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private inner class AuthObserver : BaseAuthObserver(
        PresenterAuthObserverRouter(this),
        PresenterAuthObserverModel(this),
        PresenterAuthObserverCredentialsManager(this),
        PresenterAuthObserverStatSender(this),
        disposables
    ) {
        override fun onNext(result: AuthResult) {
            // Credentials are saved before the success callback runs.
            saveResultCredentials(result)
            onAuthSuccess(result)
        }

        /** A code that could not be sent is told on the screen that asked for it. */
        override fun createErrorConsumer(
            state: VkAuthState, sid: String, phone: String, codeStateProvider: () -> CodeState, useLoginInRestore: Boolean
        ): Consumer<Throwable> = Consumer { view?.showError(it.message ?: getString(R.string.vk_auth_load_network_error)) }

        override fun onIncorrectLoginData(state: VkAuthState, answer: AuthAnswer) {
            super.onIncorrectLoginData(state, answer)
            // The server's description is shown when there is one; otherwise the generic
            // wrong-login text is.
            view?.showError(answer.errorDescription ?: getString(R.string.vk_auth_wrong_login_or_password))
        }

        override fun onErrorMessage(message: String?) {
            view?.showError(message ?: getString(R.string.vk_auth_load_network_error))
        }

        override fun onExchangeTokenError(answer: AuthAnswer) {
            view?.showError(answer.errorDescription ?: getString(R.string.vk_auth_load_network_error))
        }

        override fun onUnknownError() {
            view?.showError(getString(R.string.vk_auth_load_network_error))
        }
    }
}
