/*
 * Used by the event listener to turn fragments, views and dialogs into the screens it reports.
 */
package com.vk.core.ui.tracking.internal

import com.vk.core.ui.v.UiTrackingScreen
import com.vk.core.ui.v.UiTrackingObjectScreenFactory
import com.vk.core.ui.v.j.UiTracking
import com.vk.core.ui.v.j.UiTrackingFragmentProvider
import com.vk.stat.scheme.SchemeStat.EventScreen

/**
 * The screen of a fragment, view, dialog or activity: its own, when it fills one in, or that of the
 * fragment it names; else one named after its class.
 */
object UiTrackingUtils {
    /**
     * UiTracking is checked first, so an object that is also a provider uses its own fillScreen.
     * fillScreen starts from a NOWHERE screen, which stays if it fills nothing. Providers recurse
     * into the fragment they return.
     */
    fun toScreen(obj: Any): UiTrackingScreen = when (obj) {
        is UiTracking -> UiTrackingScreen(EventScreen.NOWHERE).also { obj.fillScreen(it) }
        is UiTrackingFragmentProvider -> toScreen(obj.uiTrackingFragment)
        else -> UiTrackingObjectScreenFactory.fromObject(obj)
    }
}
