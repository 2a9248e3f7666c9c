package com.vtosters.lite.toolbar

import androidx.fragment.app.Fragment

/** The toolbar's back button. */
object ToolbarHelper {
    /** Goes back as the system's back does, from the fragment's activity. */
    @JvmStatic
    fun goBack(fragment: Fragment) {
        // Does nothing when the fragment is no longer attached to an activity.
        fragment.activity?.onBackPressed()
    }
}
