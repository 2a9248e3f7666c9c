/*
 * Wraps a screen switch listener and forwards an event to the delegate only when its new screen
 * differs from the last forwarded one in screen or item. Only the last forwarded screen is
 * remembered, so the sequence A, A, B, A forwards A, B, A.
 */
package com.vk.core.ui.tracking.internal

import com.vk.core.ui.v.UiTrackingScreenSwitchListener
import com.vk.core.ui.v.UiTrackingScreen

/**
 * Обертка для UiTrackingListener предотвращает отправку дублирующихся событий
 */
class UiTrackingListener(
    private val delegate: UiTrackingScreenSwitchListener
) : UiTrackingScreenSwitchListener {

    private var lastScreen: UiTrackingScreen? = null

    private fun isSameScreen(first: UiTrackingScreen, second: UiTrackingScreen): Boolean {
        return first.screen == second.screen && first.item == second.item
    }

    override fun notifyScreenSwitched(
        screenOld: UiTrackingScreen?,
        screenNew: UiTrackingScreen,
        isForward: Boolean
    ) {
        // The new screen is compared with the last forwarded screen.
        val last = lastScreen
        when {
            last == null || !isSameScreen(last, screenNew) -> {
                delegate.notifyScreenSwitched(screenOld, screenNew, isForward)
                // Updated only after forwarding, so a dropped event never moves the comparison
                // baseline.
                lastScreen = screenNew
            }
        }
    }
}
