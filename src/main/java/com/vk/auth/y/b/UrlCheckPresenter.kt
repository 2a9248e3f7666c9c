package com.vk.auth.y.b

import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.VkAuthState

/** The check of a page that the server asks for during sign-in: once passed, the sign-in runs again. */
class UrlCheckPresenter(private val authState: VkAuthState) : BaseAuthPresenter<AuthView>() {

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.URL_CHECK

    fun onUrlChecked(success: Boolean) {
        // On failure nothing happens and the screen stays. Success signs in again with the same
        // state.
        if (success) {
            authorize(authState)
        }
    }
}
