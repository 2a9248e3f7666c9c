/*
 * Shows the name screen and forwards every edit and tap to the presenter, which answers through
 * the view methods at the end. Each keystroke in either name field sets that name and then asks
 * the presenter to guess the gender from both trimmed fields. The presenter is attached after the
 * listeners are set and detached when the view goes. It saves its state into the fragment's
 * bundle, and activity results reach it first.
 */
package com.vk.auth.entername

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.terms.TermsController
import com.vk.auth.utils.AuthUtils
import com.vtosters.lite.R

/**
 * The new account's name screen: first and last name, the gender (guessed from the name until one
 * is picked) and an avatar.
 */
class EnterNameFragment : BaseAuthFragment<EnterNamePresenter>(), EnterNameView {

    /**
     * Set in onViewCreated, where !! throws if the layout lacks any of them; reading one before
     * that throws.
     */
    private lateinit var firstNameView: EditText
    private lateinit var lastNameView: EditText
    private lateinit var femaleView: RadioButton
    private lateinit var maleView: RadioButton
    private lateinit var avatarView: ImageView
    private lateinit var nextButton: View

    override fun createPresenter(savedInstanceState: Bundle?) = EnterNamePresenter(savedInstanceState)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vk_auth_enter_name_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firstNameView = view.findViewById(R.id.first_name)!!
        lastNameView = view.findViewById(R.id.last_name)!!
        femaleView = view.findViewById(R.id.female)!!
        maleView = view.findViewById(R.id.male)!!
        avatarView = view.findViewById(R.id.avatar)!!
        nextButton = view.findViewById(R.id.continue_btn)!!
        // The terms controller is built on the presenter and this view, and it is not kept here.
        TermsController(presenter, view)
        firstNameView.addTextChangedListener(watcher { presenter.setFirstName(it) })
        lastNameView.addTextChangedListener(watcher { presenter.setLastName(it) })
        femaleView.setOnClickListener { presenter.onFemaleSelected() }
        maleView.setOnClickListener { presenter.onMaleSelected() }
        avatarView.setOnClickListener { presenter.pickAvatar(this) }
        nextButton.setOnClickListener { presenter.checkNameAndContinue() }
        presenter.attachView(this)
    }

    /** Each change is given to the presenter, which guesses the gender from the names so far. */
    private fun watcher(onChange: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            onChange(s.toString())
            // Both fields are read here, so editing either one guesses from the first and last
            // name together.
            presenter.predictGender(firstNameView.text.toString().trim(), lastNameView.text.toString().trim())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the presenter does not take go to the default handling.
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes into the same bundle that createPresenter receives when the
        // fragment is recreated.
        presenter.saveState(outState)
    }

    override fun onDestroyView() {
        // Detached before the views go, so the presenter stops calling into them.
        presenter.detachView()
        super.onDestroyView()
    }

    /** The flag is the inverse: true disables the button. */
    override fun setNextEnabled(isEnabled: Boolean) {
        nextButton.isEnabled = !isEnabled
    }

    override fun showAvatar(uri: Uri?) {
        // Without an avatar, the placeholder user image is shown.
        if (uri != null) avatarView.setImageURI(uri) else avatarView.setImageResource(R.drawable.vk_placeholder_user_64)
    }

    /** No gender is chosen: the name comes first. */
    override fun showKeyboard() {
        femaleView.isChecked = false
        maleView.isChecked = false
        AuthUtils.showKeyboard(firstNameView)
    }

    /**
     * setText fires the text watchers, so each name shown here is passed back to the presenter and
     * starts a gender guess.
     */
    override fun showName(firstName: String, lastName: String) {
        firstNameView.setText(firstName)
        lastNameView.setText(lastName)
    }

    /** The presenter's mark of the male gender. */
    override fun showNameError() {
        maleView.isChecked = true
    }

    /** The presenter's mark of the female gender. */
    override fun showNameLoading() {
        femaleView.isChecked = true
    }
}
