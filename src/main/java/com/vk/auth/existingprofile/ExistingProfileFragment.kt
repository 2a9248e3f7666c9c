/*
 * Shows an existing account's avatar and name with a login button, optionally asks for its
 * password, and forwards every user action to ExistingProfilePresenter. Arguments built by
 * createArgs are read in onCreate before super.onCreate, so phone, profileInfo and askPassword are
 * already set when createPresenter builds the presenter from them. onViewCreated binds views,
 * wires listeners and layout, and attaches the presenter last. onDestroyView undoes the alignment
 * hook, the presenter link and the text watcher. Presenter callbacks through LoginView write back
 * into the password field and the enabled state of the field and button.
 */
package com.vk.auth.existingprofile

import android.content.res.Configuration
import android.net.Uri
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
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.LandingFragment
import com.vk.auth.base.LoginView
import com.vk.auth.main.AuthUiManager
import com.vk.auth.R.drawable as AuthDrawables
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.layout as AuthLayouts
import com.vk.auth.R.string as AuthStrings
import com.vk.auth.ui.AuthCircleView
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.ui.VkSmartPasswordTextInputLayout
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.hide

internal open class ExistingProfileFragment : LandingFragment<ExistingProfilePresenter>(),
    LoginView {

  companion object ArgsFactory {
    /**
     * The three values are stored under the keys that onCreate reads back, so the key strings must
     * match on both sides.
     */
    fun createArgs(phone: String?, profileInfo: ProfileInfo, askPassword: Boolean): Bundle =
        Bundle(3).apply {
          putString("PHONE", phone)
          putParcelable("PROFILE", profileInfo)
          putBoolean("ASK_PASSWORD", askPassword)
        }
  }

  private lateinit var avatarView: AuthCircleView
  private lateinit var nameView: TextView
  protected lateinit var notMyAccountButton: View
  private lateinit var passwordContainer: VkSmartPasswordTextInputLayout
  private lateinit var passEditText: EditText
  private lateinit var loginButton: VkLoadingButton
  private lateinit var avatarController: AuthUiManager.ImageHolder

  /**
   * Sends the whole field text to the presenter after each edit, so the presenter holds the
   * current password instead of reading the view.
   */
  private val passwordWatcher = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
      presenter.setPassword(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
  }

  private lateinit var phone: String
  private lateinit var profileInfo: ProfileInfo
  private var askPassword: Boolean = true

  override fun onCreate(savedInstanceState: Bundle?) {
    // createPresenter reads these fields, so they are filled before super.onCreate; a missing
    // bundle or phone throws NullPointerException here.
    phone = arguments?.getString("PHONE") ?: throw NullPointerException()
    profileInfo = arguments?.getParcelable("PROFILE") ?: throw NullPointerException()
    // getBoolean returns false for an absent key, so on this line only a missing bundle throws.
    askPassword = arguments?.getBoolean("ASK_PASSWORD") ?: throw NullPointerException()
    super.onCreate(savedInstanceState)
  }

  override fun createPresenter(savedInstanceState: Bundle?) =
      ExistingProfilePresenter(phone, profileInfo, askPassword)

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(AuthLayouts.vk_auth_existing_profile_login_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The !! makes a layout that lacks any of these ids fail immediately.
    avatarView = view.findViewById(AuthIds.avatar)!!
    nameView = view.findViewById(AuthIds.name)!!
    notMyAccountButton = view.findViewById(AuthIds.not_my_account)!!
    passwordContainer = view.findViewById(AuthIds.password_container)!!
    passEditText = view.findViewById(AuthIds.password)!!
    loginButton = view.findViewById(AuthIds.continue_btn)!!

    // The image holder's view goes inside the circle frame, with vk_placeholder_user_64 given as
    // its placeholder drawable.
    avatarController = uiManager.createImageHolder(requireContext(), AuthDrawables.vk_placeholder_user_64)
    avatarView.setContentView(avatarController.view)
    passEditText.addTextChangedListener(passwordWatcher)

    loginButton.setOnClickListener { presenter.onLoginClick() }
    // The password field's action button triggers presenter.onRestoreClick; the second argument,
    // true, is passed as is.
    passwordContainer.setActionButtonClickListener(
        { presenter.onRestoreClick() },
        true
    )
    notMyAccountButton.setOnClickListener { presenter.onOtherAccountClick() }

    bindProfileInfo()

    // When a password is asked, two layout functions are handed to AlignmentHelper and the
    // keyboard opens on the field; otherwise the field is hidden.
    if (askPassword) {
      AlignmentHelper.attach(
          view as ViewGroup,
          { applyButtonBottomLayout() },
          { applyPasswordAboveButton() }
      )
      AuthUtils.showKeyboard(passEditText)
    } else {
      passwordContainer.hide()
    }
    // Attached after listeners and profile binding, so presenter callbacks find every view already
    // set.
    presenter.attachView(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Re-applies the alignment after a configuration change such as rotation.
    AlignmentHelper.realign(view as ViewGroup)
  }

  override fun onDestroyView() {
    // Undoes the three hooks set in onViewCreated before the view goes away.
    AlignmentHelper.detach(view as ViewGroup)
    presenter.detachView()
    passEditText.removeTextChangedListener(passwordWatcher)
    super.onDestroyView()
  }

  private fun bindProfileInfo() {
    // A null avatar passes null to the holder instead of a parsed Uri.
    avatarController.setImageUri(profileInfo.avatar?.let { Uri.parse(it) })
    nameView.text = profileInfo.fullName
    // The same full name fills both the name label and the vk_auth_log_in_as button text.
    loginButton.text = getString(AuthStrings.vk_auth_log_in_as, profileInfo.fullName)
  }

  override fun showSubtitle(text: String) {
    presenter.handleText(text)
  }

  /**
   * The login argument is ignored. A password sets the text and puts the cursor at its end, so a
   * 6-character password gives selection 6. Null clears the field. Setting the text also fires
   * passwordWatcher, so the presenter gets the value.
   */
  override fun fillLoginData(login: String?, password: String?) {
    if (password != null) {
      passEditText.setText(password)
      passEditText.setSelection(password.length)
    } else {
      passEditText.setText("")
    }
  }

  override fun setButtonsEnabled(enabled: Boolean) {
    passEditText.isEnabled = !enabled
  }

  override fun setSubmitEnabled(enabled: Boolean) {
    loginButton.isEnabled = !enabled
  }

  // Pins the login button to the bottom and hangs the password field above it.
  private fun applyButtonBottomLayout() {
    (loginButton.layoutParams as ConstraintLayout.LayoutParams).apply {
      bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
      bottomMargin = VKUtils.dpToPx(16)
      // Clears the top link so the button hangs only from the parent bottom, not below the
      // password field as applyPasswordAboveButton sets it.
      topToBottom = ConstraintLayout.LayoutParams.UNSET
      topMargin = VKUtils.dpToPx(0)
    }
    (passwordContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
      bottomToTop = loginButton.id
      topToTop = ConstraintLayout.LayoutParams.UNSET
      // Drops the packed chain style that applyPasswordAboveButton sets.
      verticalChainStyle = ConstraintLayout.LayoutParams.UNSET
      bottomMargin = VKUtils.dpToPx(16)
    }
  }

  // Packs the password field and the login button into one vertical chain.
  private fun applyPasswordAboveButton() {
    (passwordContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
      bottomToTop = loginButton.id
      topToTop = ConstraintLayout.LayoutParams.PARENT_ID
      // The chain runs from parent top to parent bottom, and packing keeps the field and button
      // together in the middle of it.
      verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
      bottomMargin = VKUtils.dpToPx(16)
    }
    (loginButton.layoutParams as ConstraintLayout.LayoutParams).apply {
      bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
      // Leaves the button's bottom tied only to the parent.
      bottomToTop = ConstraintLayout.LayoutParams.UNSET
      bottomMargin = VKUtils.dpToPx(0)
      topToBottom = passwordContainer.id
      topMargin = VKUtils.dpToPx(0)
    }
  }

}
