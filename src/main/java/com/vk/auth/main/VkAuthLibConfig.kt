package com.vk.auth.main

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.vk.auth.internal.InternalAuthConfig
import com.vk.auth.R.id as AuthIds

/** The app's auth config: the activity's own router and the app's look of the screens. */
class VkAuthLibConfig(activity: FragmentActivity, val mode: Int, savedInstanceState: Bundle?) :
    InternalAuthConfig<VkSignUpRouter>(activity, savedInstanceState, VkSignUpRouter(activity, activity.supportFragmentManager, AuthIds.vk_auth_container)) {

    /**
     * The same UI manager is used for every mode.
     */
    override val uiManager: AuthUiManager = VkAuthUiManager()
}
