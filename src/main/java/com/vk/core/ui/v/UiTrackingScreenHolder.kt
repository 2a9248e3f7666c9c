/*
 * Declares the holder of tracked screens. It counts them and answers whether a given view or
 * fragment is among them, and as a switch listener it receives every move between screens.
 */
package com.vk.core.ui.v

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The screens the app tracks, handed to [UiTracker.init] by the app that starts tracking. It hears
 * every screen switch; views and fragments it holds report their own switches.
 */
interface UiTrackingScreenHolder : UiTrackingScreenSwitchListener {
    /** The number of screens with their own tracking. */
    fun trackedCount(): Int

    /** The number of screens it holds; none means nothing is tracked. */
    fun count(): Int

    fun holds(view: View): Boolean

    fun holds(fragment: Fragment): Boolean
}
