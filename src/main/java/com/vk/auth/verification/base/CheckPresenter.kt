/*
 * Interface whose default members forward code entry, SMS arrival, submit, resend and destroy to
 * an optional inner presenter. DefaultCheckPresenter is the concrete presenter that holds a
 * CodeState and keeps the view in step with it. On attach it shows the state and starts a 500 ms
 * interval. Each tick advances a timed state once its delay has passed and refreshes the view on
 * the main thread. Incoming SMS text is matched against authModel.codePattern, and the first match
 * is filled in and submitted half a second later.
 */
package com.vk.auth.verification.base

import androidx.annotation.AnyThread
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.AuthUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

interface CheckPresenter<V : CheckView, D : CheckPresenter<*, Nothing>> : AuthPresenter<V> {

    val presenter: D?
        get() = null

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PHONE_CODE

    fun attachView(view: V) {
        // The cast is needed because D's view type is a star projection, so attachView(view)
        // cannot be called on it directly.
        @Suppress("UNCHECKED_CAST")
        (presenter as CheckPresenter<V, *>?)?.attachView(view)
    }

    @AnyThread
    fun onSmsReceived(code: String?) {
        presenter?.onSmsReceived(code)
    }

    var code: String
        get() = ""
        set(value) {
            presenter?.code = value
        }

    fun submitCode() {
        presenter?.submitCode()
    }

    fun resendCode() {
        presenter?.resendCode()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
    }

    open class DefaultCheckPresenter<V : CheckView> : BaseAuthPresenter<V>,
        CheckPresenter<V, Nothing> {

        companion object {
            const val updateInterval: Long = 500L // ms
        }

        protected var state: CodeState

        private val codePattern = authModel.codePattern

        constructor(s: CodeState? = null) : super() {
            // With no state given, the presenter starts in an SMS wait that begins now, lasts one
            // minute and has attempt 0.
            state = s ?: CodeState.SmsWait(System.currentTimeMillis(), CodeState.defaultDelay, 0)
        }

        override val screen: AuthStatSender.Screen
            get() = throw NullPointerException()

        @AnyThread
        protected fun updateViewByState2() {
            val currentState = state
            if (currentState is CodeState.WithTime) {
                // Example: initTime 1000 and delay 60000 advance the state on the first tick after
                // time 61000. Only one step is taken per tick.
                if (System.currentTimeMillis() > (currentState.initTime + currentState.delay)) {
                    state = currentState.next()
                }
            }

            // This may run on the interval's background thread, so the view is touched only inside
            // the main-thread post.
            AuthUtils.runOnMainThread {
                // A non-blank code makes the view show the entered state instead of the countdown.
                if (code.isBlank()) {
                    view?.showCodeState(state)
                } else {
                    view?.onCodeEntered()
                }
            }
        }

        override var code = ""
            set(v) {
                // Input " 1234 " is stored as "1234", and every assignment refreshes the view.
                field = v.trim()
                updateViewByState2()
            }

        protected fun findCodeInText(text: String?, pattern: Pattern): Boolean {
            if (text == null) return false

            val matcher = pattern.matcher(text)
            if (matcher.find()) {
                // group(0) is the whole match, so the pattern itself must match only the code.
                val code = matcher.group(0)
                AuthUtils.runOnMainThread {
                    this.code = code
                    view?.showCode(code)
                    // The inner post delays submission by 500 ms after the code is shown.
                    AuthUtils.runOnMainThread({ submitCode() }, 500L)
                }
                // Returns true as soon as a match is found, before the posted updates run.
                return true
            }

            return false
        }

        override fun attachView(view: V) {
            super<BaseAuthPresenter>.attachView(view)
            view.showCodeState(state)

            // The first tick comes after 500 ms; the subscription is disposed when the view
            // detaches.
            val d = Observable.interval(updateInterval, TimeUnit.MILLISECONDS).subscribe {
                updateViewByState2()
            }
            disposeOnDetach(d)

            view.showCode(code)
            view.onAttached()
        }

        // region PUBLIC VIEW API METHODS

        @AnyThread
        override fun onSmsReceived(code: String?) {
            if (code == null) {
                return
            }
            findCodeInText(code, codePattern)
        }

        /**
         * Only a click stat is recorded here; no code is requested.
         */
        override fun resendCode() {
            statSender.trackElementClick(
                screen,
                AuthStatSender.Status.DEFAULT,
                AuthStatSender.Element.RESEND_CODE_BUTTON
            )
        }

        override fun onDestroy() {
            super<CheckPresenter>.onDestroy()
            super<BaseAuthPresenter>.onDestroy()
        }

        override val presenter: Nothing?
            get() = throw NullPointerException()

        // endregion

    }
}
