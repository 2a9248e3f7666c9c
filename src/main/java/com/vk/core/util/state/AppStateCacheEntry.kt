/*
 * One cached Parcelable under its uid, with keep time and disk flag.
 */
package com.vk.core.util.state

import android.os.Parcelable

data class AppStateCacheEntry(
    val uid: String?,
    val parcelable: Parcelable?,
    val keepAtLeastMs: Long,
    var isSavedOnDisk: Boolean = false
)
