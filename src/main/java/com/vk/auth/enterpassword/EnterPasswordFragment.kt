/*
 * Shows the password screen for a new account. onViewCreated binds the password field and the
 * subtitle, and the continue button sends the typed text to the presenter. The presenter is
 * attached only after that, and onDestroyView detaches it before the views are destroyed. Anything
 * the presenter reports comes back as a message through showError.
 */
package com.vk.auth.enterpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vtosters.lite.R

/** The new account's password screen. */
class EnterPasswordFragment : BaseAuthFragment<EnterPasswordPresenter>(), EnterPasswordView {

    private lateinit var passwordView: EditText
    private lateinit var subtitleView: TextView

    override fun createPresenter(savedInstanceState: Bundle?) = EnterPasswordPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vk_auth_enter_password_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordView = view.findViewById(R.id.password)!!
        subtitleView = view.findViewById(R.id.subtitle)!!
        view.findViewById<View>(R.id.continue_btn)!!.setOnClickListener { presenter.submitPassword(passwordView.text.toString()) }
        // Attached last because attachView at once calls showLogin, which writes to subtitleView,
        // so the views must already be bound.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * The presenter passes string resource ids, so the text is resolved here with this fragment's
     * resources.
     */
    override fun showErrorRes(error: Int) = showError(getString(error))

    override fun showLogin(phone: String, login: String) {
        subtitleView.text = getString(R.string.vk_auth_password_for, login, phone)
    }

    override fun showPasswordError() = showError(getString(R.string.vk_auth_password_too_short))
}
