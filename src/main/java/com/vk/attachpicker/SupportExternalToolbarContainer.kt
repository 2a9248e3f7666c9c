package com.vk.attachpicker

import android.content.Context
import android.view.ViewGroup

/**
 * A picker whose toolbar a hosting screen may take and show in its own place.
 */
interface SupportExternalToolbarContainer {
    fun getToolbarContainer(context: Context): ViewGroup?
}
