/*
 * Shows the login-and-password form and passes every edit to EnterLoginPasswordPresenter, which
 * stores both values and tells the view whether submit is allowed. The presenter calls back into
 * fillLoginData, setSubmitEnabled, showLoginPass and showPasswordHint. AlignmentHelper is attached
 * in onViewCreated and detached in onDestroyView, and it switches the form between a shifted
 * layout and a default layout. The arguments bundle holds the close-button flag and the login:
 * createArguments and setLogin write it, and onCreate and onViewCreated read it.
 */
package com.vk.auth.init.loginpass

import android.animation.LayoutTransition
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.AlignmentHelper
import com.vk.auth.base.FacebookAuthFragment
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.layout as AuthLayouts
import com.vk.auth.R.string as AuthStrings
import com.vk.auth.ui.VkSmartPasswordTextInputLayout
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.hide
import com.vk.auth.utils.show

open class EnterLoginPasswordFragment : FacebookAuthFragment<EnterLoginPasswordPresenter>(), LoginPassView {

    /**
     * Read from the arguments in onCreate, and used again by setLogin so the flag is kept when the
     * arguments are rewritten.
     */
    private var withCloseButton: Boolean = false
    /**
     * The logo's base margin, so applyInsets computes the margin from this value each time instead
     * of adding to it. For example, a base of 24 and an inset of 48 give 72 on every call.
     */
    private var originalBottomMargin: Int = 0

    private lateinit var titleView: TextView
    private lateinit var loginEditText: EditText
    private lateinit var passEditText: EditText
    private lateinit var loginButton: View
    private lateinit var passwordContainer: VkSmartPasswordTextInputLayout

    /**
     * Places the cursor at the end of the text. A null password clears the field, and so does an
     * empty one, through the non-null branch.
     */
    override fun fillLoginData(login: String, pass: String?) {
        loginEditText.let {
            it.setText(login)
            it.setSelection(login.length)
        }

        if (pass != null) {
            passEditText.let {
                it.setText(pass)
                it.setSelection(pass.length)
            }
        } else {
            passEditText.setText("")
        }
    }

    override fun setButtonsEnabled(isEnabled: Boolean) {
        super.setButtonsEnabled(isEnabled)
        loginEditText.isEnabled = !isEnabled
        passEditText.isEnabled = !isEnabled
    }

    /**
     * Kept in a field so the same instance can be removed in onDestroyView. It reports the full
     * text after each change, and the presenter then updates the submit state.
     */
    private val loginWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.apply {
                this.onLoginChanged(s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Same role as loginWatcher, but for the password field.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.apply {
                this.onPasswordChanged(s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Offers stored credentials in a dialog. Positive runs the callback through
     * PositiveClickListener. Negative, or cancelling the dialog (it is cancelable), both fall back
     * to showing the keyboard on the login field.
     */
    override fun showLoginPass(applyLoginPassword: () -> Unit) {
        uiManager.createDialogBuilder(requireContext())
            .setMessage(AuthStrings.vk_auth_use_smart_lock_data)
            .setPositiveButton(AuthStrings.vk_auth_use_smart_lock_data_positive, PositiveClickListener(applyLoginPassword))
            .setNegativeButton(AuthStrings.vk_auth_use_smart_lock_data_negative) { _, _ -> showPasswordHint() }
            .setOnCancelListener { showPasswordHint() }
            .setCancelable(true)
            .create()
            .show()
    }

    override fun showPasswordHint() {
        AuthUtils.showKeyboard(loginEditText)
    }

    override fun createPresenter(savedInstanceState: Bundle?): EnterLoginPasswordPresenter {
        return EnterLoginPasswordPresenter()
    }

    /**
     * Called through AlignmentHelper's first callback. It adds a 16dp bottom margin to the
     * continue button, pins the login field to the bottom (bias 1), hides the Facebook button, and
     * requests layout so the new parameters take effect.
     */
    protected open fun applyShiftedLayout() {
        (loginButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = VKUtils.dpToPx(16)
        }
        (loginEditText.layoutParams as ConstraintLayout.LayoutParams).apply {
            verticalBias = 1f
        }
        updateFacebookButtonVisibility(false)
        facebookLoginButton.requestLayout()
        view?.requestLayout()
    }

    /**
     * Reverses applyShiftedLayout: 0dp margin, bias 0.5, and the Facebook button shown again.
     */
    protected open fun applyDefaultLayout() {
        (loginButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = VKUtils.dpToPx(0)
        }
        (loginEditText.layoutParams as ConstraintLayout.LayoutParams).apply {
            verticalBias = 0.5f
        }
        updateFacebookButtonVisibility(true)
        facebookLoginButton.requestLayout()
        view?.requestLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Assumes the view exists and is a ViewGroup.
        AlignmentHelper.onConfigurationChanged(view as ViewGroup)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate. It falls back to false when there are no arguments or no
        // key.
        withCloseButton = arguments?.getBoolean(ARG_WITH_CLOSE_BUTTON) ?: false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            AuthLayouts.vk_auth_enter_login_password,
            container,
            false
        )
    }

    /**
     * Removes the watchers and AlignmentHelper added in onViewCreated before super runs, while the
     * view is still available for the cast.
     */
    override fun onDestroyView() {
        loginEditText.removeTextChangedListener(loginWatcher)
        passEditText.removeTextChangedListener(passwordWatcher)
        AlignmentHelper.detach(view as ViewGroup)
        super.onDestroyView()
    }

    /**
     * The toolbar is visible only with a close button. Filling the login also clears the password
     * field, because "" takes the non-null branch of fillLoginData.
     */
    private fun setToolbarState(withCloseButton: Boolean, login: String) {
        getToolbar()?.visibility = if (withCloseButton) View.VISIBLE else View.GONE
        fillLoginData(login, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults to 0 when there is no logo or its parameters carry no margins.
        originalBottomMargin =
            (logoView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0


        // The !! makes a layout without these ids fail at once.
        titleView = view.findViewById(AuthIds.title)!!
        loginEditText = view.findViewById(AuthIds.email_or_phone)!!
        passEditText = view.findViewById(AuthIds.password)!!
        loginButton = view.findViewById(AuthIds.continue_btn)!!

        passwordContainer = view.findViewById(AuthIds.password_container)!!

        // The autofill calls exist only from API 26 (Android O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passEditText.apply {
                setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_AUTO)
                setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
            }
        }

        // The title comes from uiManager, and the title view is hidden when it returns null.
        uiManager.getTitle(requireContext())?.let {
            titleView.text = it
            titleView.show()
        } ?: run {
            titleView.hide()
        }

        // The watchers are added before setToolbarState, so the setText calls there already report
        // the login and an empty password to the presenter.
        loginEditText.addTextChangedListener(loginWatcher)
        passEditText.addTextChangedListener(passwordWatcher)
        // The continue button starts password authorization in the presenter. The action button on
        // the password container opens password restore.
        loginButton.setOnClickListener { presenter.getFacebookTokenListener2() }

        passwordContainer.setActionButtonClickListener(View.OnClickListener { presenter.getFacebookModel2() }, true)

        setToolbarState(withCloseButton, arguments?.getString(ARG_LOGIN) ?: "")

        // Animate layout changes inside the root view
        (view as? ViewGroup)?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        // The first lambda applies the shifted layout and the trailing one restores the default.
        AlignmentHelper.attach(view as ViewGroup, { applyShiftedLayout() }) {
            applyDefaultLayout()
        }

        // Attached last, because onViewAttached immediately calls fillLoginData and
        // setSubmitEnabled, which need the views and watchers ready.
        presenter.onViewAttached(this)
    }

    /**
     * Rewrites the arguments so the new login is read again on the next onViewCreated. If
     * arguments is null, nothing is stored, but the field is still filled. This requires the view
     * to exist.
     */
    fun setLogin(login: String) {
        arguments.writeArgs(withCloseButton, login)
        setToolbarState(withCloseButton, login)
    }

    /**
     * The presenter passes true when either field is empty, so the button is enabled only when
     * both are filled. For example, login "a" and password "" give true, and the button is
     * disabled.
     */
    override fun setSubmitEnabled(isEnable: Boolean) {
        loginButton.isEnabled = !isEnable
    }

    /**
     * Moves the logo down by the top inset, based on the margin captured in onViewCreated.
     */
    override fun applyInsets(insets: Rect): Rect {
        (logoView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = originalBottomMargin + insets.top
            logoView?.requestLayout()
        }
        return super.applyInsets(insets)
    }

    companion object {

        /**
         * Ключ флага показа кнопки закрытия в тулбаре.
         */
        private const val ARG_WITH_CLOSE_BUTTON = "WITH_CLOSE_BUTTON"

        /**
         * Ключ для передачи логина. Используется в [EnterLoginPasswordFragment]
         */
        private const val ARG_LOGIN = "LOGIN"

        /**
         * Bundle(2) is sized for the two keys that writeArgs puts in.
         */
        fun createArguments(withCloseButton: Boolean, login: String): Bundle {
            return Bundle(2).also {
                it.writeArgs(withCloseButton, login)
            }
        }

        /**
         * The nullable receiver lets setLogin pass a missing arguments bundle, which simply writes
         * nothing.
         */
        private fun Bundle?.writeArgs(withCloseButton: Boolean, login: String) {
            this?.putBoolean(ARG_WITH_CLOSE_BUTTON, withCloseButton)
            this?.putString(ARG_LOGIN, login)
        }
    }
}
