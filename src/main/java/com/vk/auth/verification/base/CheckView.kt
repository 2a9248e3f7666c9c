package com.vk.auth.verification.base

import com.vk.auth.base.AuthView

/** A code check screen: it shows how the code comes, the code typed or received, and when one is entered. */
interface CheckView : AuthView {
    /**
     * Called again whenever the wait changes, as after a resend.
     */
    fun showCodeState(state: CodeState)

    /** A code is entered: the screen may submit it. */
    fun onCodeEntered()

    fun showCode(code: String)

    /** The presenter is attached and has shown its state. */
    fun onAttached()

    /** The code check of a new account's phone. */
    interface SignUpView : CheckView
}
