/*
 * Shows a code check screen. addArgs writes the phone, sid, starting CodeState and login into the
 * arguments, and onCreate reads them back before the base onCreate runs. Each typed change goes
 * through onCodeEntered to the presenter's code; continue submits the code and retry asks for a
 * resend. The presenter drives the screen through showCodeState, showCode, onCodeEntered and
 * setButtonsEnabled, and each subclass decides in attachView how the view reaches it.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.base.BaseAuthPresenter
import com.vtosters.lite.R

/**
 * A code check screen: the phone, the session and the wait it starts with come in its arguments;
 * the code typed goes to the presenter, which confirms it or sends it again.
 */
abstract class BaseCheckFragment<P : CheckPresenter<*, *>> : BaseAuthFragment<P>(), CheckView {

    private var phone: String = ""
    private var sid: String = ""
    /**
     * Null when the arguments held no state; getCodeState then supplies an SMS wait.
     */
    private var codeState: CodeState? = null
    private var login: String? = null

    private lateinit var codeView: EditText
    private lateinit var subtitleView: TextView
    private lateinit var resendButton: View
    private lateinit var nextButton: View

    /** Gives the view to the presenter. */
    abstract fun attachView()

    protected open fun parseArguments() {
        val args = requireArguments()
        phone = args.getString(ARG_PHONE) ?: ""
        sid = args.getString(ARG_SID) ?: ""
        // The safe cast turns a missing state, or one of another type, into null.
        codeState = args.getSerializable(ARG_CODE_STATE) as? CodeState
        login = args.getString(ARG_LOGIN)
    }

    protected fun getPhone(): String = phone

    protected fun getSid(): String = sid

    /**
     * While no state was passed, each call makes a fresh wait with the default delay, timed from
     * that call.
     */
    protected fun getCodeState(): CodeState = codeState ?: CodeState.SmsWait(System.currentTimeMillis(), CodeState.defaultDelay)

    protected fun getLogin(): String? = login

    protected fun getClient(): SmsRetrieverClient = SmsRetriever.getClient(requireContext())

    /** The user typed a code. */
    open fun onCodeEntered(code: String) {
        presenter.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, so the fields are already set when the
        // base's creation steps run.
        parseArguments()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vk_auth_check_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeView = view.findViewById(R.id.code_edit_text)!!
        subtitleView = view.findViewById(R.id.subtitle)!!
        resendButton = view.findViewById(R.id.retry_button)!!
        nextButton = view.findViewById(R.id.continue_btn)!!
        codeView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) = onCodeEntered(s.toString())
        })
        resendButton.setOnClickListener { presenter.resendCode() }
        nextButton.setOnClickListener { presenter.submitCode() }
        // Stays disabled until a code is typed or a state arrives while the field holds text.
        nextButton.isEnabled = false
        attachView()
    }

    override fun onDestroyView() {
        (presenter as? BaseAuthPresenter<*>)?.detachView()
        super.onDestroyView()
    }

    /** How the code comes now; once the wait is over, the code may be asked again. */
    override fun showCodeState(state: CodeState) {
        subtitleView.text = when (state) {
            is CodeState.SmsWait -> getString(R.string.vk_auth_code_sms, phone, ((state.initTime + state.delay - System.currentTimeMillis()) / 1000).coerceAtLeast(0))
            is CodeState.VoiceCallWait, is CodeState.CallResetWait -> getString(R.string.vk_auth_code_call, phone)
            is CodeState.AppWait -> getString(R.string.vk_auth_code_app)
            else -> getString(R.string.vk_auth_code_not_received)
        }
        // Retry appears only once the code counts as not received.
        resendButton.visibility = if (state is CodeState.NotReceive) View.VISIBLE else View.GONE
        nextButton.isEnabled = codeView.text.isNotBlank()
    }

    override fun onCodeEntered() {
        nextButton.isEnabled = true
    }

    override fun showCode(code: String) {
        if (codeView.text.toString() != code) {
            codeView.setText(code)
        }
    }

    override fun onAttached() {
        codeView.requestFocus()
    }

    override fun setButtonsEnabled(isEnabled: Boolean) {
        nextButton.isEnabled = !isEnabled && codeView.text.isNotBlank()
        resendButton.isEnabled = !isEnabled
    }

    companion object {
        private const val ARG_PHONE = "phone"
        private const val ARG_SID = "sid"
        private const val ARG_CODE_STATE = "codeState"
        private const val ARG_LOGIN = "login"

        /**
         * Must be applied to the fragment's arguments before it is created, since onCreate calls
         * requireArguments. A null codeState is stored and read back as null.
         */
        fun addArgs(bundle: Bundle, phone: String, sid: String, codeState: CodeState? = null, login: String? = null) {
            bundle.putString(ARG_PHONE, phone)
            bundle.putString(ARG_SID, sid)
            bundle.putSerializable(ARG_CODE_STATE, codeState)
            bundle.putString(ARG_LOGIN, login)
        }
    }
}
