/*
 * A title row of the sticker search: a string resource id and a selected flag, both fixed at
 * construction.
 */
package com.vk.attachpicker.stickers.selection.h

import androidx.annotation.StringRes
import com.vk.core.util.ResUtils

class ClickableTitleItem(@StringRes val titleResId: Int, val isSelected: Boolean) {
    /**
     * The title is resolved through ResUtils on every call and is not cached, so it follows the
     * current locale.
     */
    fun getTitle(): String = ResUtils.getString(titleResId)
}
