package com.vk.core.ui.tracking

import com.vk.core.ui.v.UiTrackingScreen
import com.vk.stat.scheme.SchemeStat.EventScreen

/** Screens known only by name: NOWHERE, with the name kept as its default name. */
object UiTrackingScreenFactory {
    fun createFor(name: String): UiTrackingScreen = UiTrackingScreen(EventScreen.NOWHERE).also { it.defaultName = name }
}
