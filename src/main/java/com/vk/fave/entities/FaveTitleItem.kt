/*
 * Carries an optional title string resource id, which is null when not set.
 */
package com.vk.fave.entities

import androidx.annotation.StringRes

class FaveTitleItem(
    @StringRes
    val titleRes: Int? = null
)
