package com.vk.auth.main

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.vk.auth.internal.InternalSignUpRouter

/** The app's router of the sign-in screens; tag records the activities' creation and destruction for bug reports. */
class VkSignUpRouter(activity: Activity, fragmentManager: FragmentManager, containerId: Int) :
    InternalSignUpRouter(activity, fragmentManager, containerId) {

    companion object {
        /**
         * One value is shared by every router instance. It starts empty.
         */
        @JvmStatic
        var tag: String = ""
    }
}
