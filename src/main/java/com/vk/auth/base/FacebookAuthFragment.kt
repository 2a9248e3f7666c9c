/*
 * Adds an external-login button to a landing fragment. The button is looked up after the base
 * class creates the view. A click hands this fragment to presenter.login, and the presenter's
 * availability check decides whether the button is shown.
 */
package com.vk.auth.base

import android.os.Bundle
import android.view.View
import com.vk.auth.R.id as AuthIds
import com.vk.auth.utils.makeInvisible
import com.vk.auth.utils.show

abstract class FacebookAuthFragment<P: FacebookAuthPresenter<out AuthView>>: LandingFragment<P>(), AuthView {

    protected lateinit var facebookLoginButton: View

    override fun setButtonsEnabled(isEnabled: Boolean) {
        facebookLoginButton.isEnabled = !isEnabled
    }

    override fun onDestroyView() {
        // The presenter is detached before the base class tears down the view.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! fails at once if the layout lacks the button; facebookLoginButton throws if read
        // before this assignment.
        facebookLoginButton = view.findViewById(AuthIds.login_via_fb_button)!!
        facebookLoginButton.setOnClickListener {
            presenter.login(this)
        }
        updateFacebookButtonVisibility(true)
    }

    protected fun updateFacebookButtonVisibility(withAnimation: Boolean) {
        // Shown only when the flag is true and the presenter reports the login available;
        // otherwise made invisible.
        if (withAnimation && presenter.isFacebookLoginAvailable(requireContext())) {
            facebookLoginButton.show()
        } else {
            facebookLoginButton.makeInvisible()
        }
    }
}
