package com.vk.core.ui.tracking.internal

import com.vk.common.AppStateTracker

/**
 * Tells the tracker when the app goes to the background and comes back, from the app's own
 * activity state ([AppStateTracker]).
 */
class UiTrackingBgDetector(private val callback: BackgroundCallback) : AppStateTracker.Listener {

    interface BackgroundCallback {
        fun onForeground()
        fun onBackground()
    }

    /**
     * Registering in init means the callback hears state changes from the moment the detector
     * exists.
     */
    init {
        AppStateTracker.addListener(this)
    }

    /**
     * Reads the tracker's current state instead of remembering the last callback.
     */
    fun isInBackground(): Boolean = !AppStateTracker.isInForeground()

    override fun onAppStateChanged(timeInBackground: Long, inForeground: Boolean) {
        if (inForeground) callback.onForeground() else callback.onBackground()
    }
}
