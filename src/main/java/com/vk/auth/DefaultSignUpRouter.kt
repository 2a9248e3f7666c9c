/*
 * Extends the auth router with the sign-up steps. Phone, code check, existing account, password,
 * name and birthday each open as a fragment through the shared open step, so every step after the
 * first joins the back stack. Terms open as a host page in a browser. An image pick is started
 * from a given fragment. Finishing sign-up pops every back stack entry.
 */
package com.vk.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.enterbirthday.EnterBirthdayFragment
import com.vk.auth.entername.EnterNameFragment
import com.vk.auth.enterpassword.EnterPasswordFragment
import com.vk.auth.enterphone.EnterPhoneSignUpFragment
import com.vk.auth.existingprofile.ExistingProfileFragment
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpRouter

/** The auth router with the sign-up screens: the phone, its code and the account the phone already has. */
abstract class DefaultSignUpRouter(
    private val activity: Activity,
    fragmentManager: FragmentManager,
    containerId: Int
) : DefaultAuthRouter(activity, fragmentManager, containerId), SignUpRouter {

    override fun openSignUp() = openEnterPhone()

    fun openEnterPhone() = open(ScreenData(EnterPhoneSignUpFragment(), null, "PHONE"))

    /**
     * Uses the overridable builder, so a subclass that changes buildSignUpScreen changes this step
     * too.
     */
    override fun openCheckCode(phone: String, sid: String) = open(buildSignUpScreen(phone, sid))

    /**
     * Takes the phone from AuthLib.signUpDataHolder and passes true as the third argument.
     * openCodeForProfile passes the negation of isActionUnknown in that place.
     */
    override fun openExistingProfile(profileInfo: ProfileInfo, token: String) =
        open(ScreenData(ExistingProfileFragment(), ExistingProfileFragment.createArgs(AuthLib.signUpDataHolder.phone, profileInfo, true), "EXISTING_PROFILE"))

    override fun openCodeForProfile(phone: String, profileInfo: ProfileInfo, isActionUnknown: Boolean) =
        open(ScreenData(ExistingProfileFragment(), ExistingProfileFragment.createArgs(phone, profileInfo, !isActionUnknown), "EXISTING_PROFILE"))

    override fun openEnterPassword(phone: String, hash: String) = open(ScreenData(EnterPasswordFragment(), null, "PASSWORD"))

    override fun openEnterName() = open(ScreenData(EnterNameFragment(), null, "NAME"))

    override fun openBirthday() = open(ScreenData(EnterBirthdayFragment(), null, "BIRTHDAY"))

    /** The terms are a page of the host. */
    override fun openTerms() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(com.vk.api.base.ApiConfig.getManager().getConfig().baseUrl + "/terms")))
    }

    /** The new account is signed in; the sign-up screens are left. */
    override fun finishSignUp() {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry. That leaves the first
        // screen, which was added without an entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun startForResult(fragment: Fragment, code: Int) {
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), code)
    }
}
