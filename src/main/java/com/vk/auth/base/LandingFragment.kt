/*
 * Base for landing screens. setupView styles the root through uiManager. onViewCreated finds an
 * optional logo, styles it, shows the view and wires the sign-up button to AuthLib.signUpRouter.
 */
package com.vk.auth.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.attr as Color2
import com.vk.auth.main.AuthLib
import com.vk.auth.utils.AuthUtils

abstract class LandingFragment<P: AuthPresenter<out AuthView>>: BaseAuthFragment<P>() {

    /**
     * Null before the view exists or when the layout has no logo; only this class assigns it.
     */
    protected var logoView: ImageView? = null
        private set

    override fun getButtonBackgroundRes(): Int {
        // Resolves a theme attribute from the current context to the button background resource.
        return AuthUtils.resolveAttr(requireContext(), Color2.vk_landing_primary_button_background)
    }

    override fun setupView(view: View) {
        super.setupView(view)
        val landingLayout = uiManager
        landingLayout.applyStyle(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logoView = view.findViewById(AuthIds.logo)
        logoView?.let { uiManager.applyImageStyle(it) }
        uiManager.showView(view)
        // The landing's sign-up button starts sign-up with the phone.
        view.findViewById<View>(AuthIds.sign_up_button)?.setOnClickListener { AuthLib.signUpRouter.openSignUp() }
    }
}
