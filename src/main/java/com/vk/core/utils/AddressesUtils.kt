/*
 * Formats a distance in meters as text with a meter or kilometer unit string, picking precision by
 * size.
 */
@file:JvmName("AddressesUtils")

package com.vk.core.utils

import android.content.Context
import common.ui.res.R

fun formatDistance(context: Context, distanceInMeters: Int): String {
    return when {
        distanceInMeters < 1000 -> String.format("%d %s", distanceInMeters, context.getString(R.string.distance_meter))
        // 2500 gives "2.5"; from 100000 up, integer division drops the fraction.
        distanceInMeters < 100000 -> String.format("%.1f %s", (distanceInMeters / 1000.0f), context.getString(R.string.distance_kilometer))
        else -> String.format("%d %s", (distanceInMeters / 1000), context.getString(R.string.distance_kilometer))
    }
}
