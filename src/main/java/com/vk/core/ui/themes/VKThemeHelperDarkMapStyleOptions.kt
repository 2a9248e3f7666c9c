/*
 * Supplier that loads the dark map style from a raw resource through the application context each
 * time it is invoked.
 */
package com.vk.core.ui.themes

import com.google.android.gms.maps.model.MapStyleOptions
import com.vk.core.R
import com.vk.core.util.AppContextHolder

internal object VKThemeHelperDarkMapStyleOptions : () -> MapStyleOptions {
    override fun invoke() = MapStyleOptions.loadRawResourceStyle(AppContextHolder.context, R.raw.map_dark_style)
}
