package com.vk.core.ui

import com.vk.core.ui.themes.MilkshakeHelper

/** The super app layout (the mini apps catalog with its activities) goes with the Milkshake design. */
object SuperAppHelper {
    @JvmStatic
    fun isSuperApp(): Boolean = MilkshakeHelper.isEnabled()
}
