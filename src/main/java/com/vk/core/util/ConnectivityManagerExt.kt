/*
 * Gets the context's connectivity service, or null when the lookup yields none.
 */
package com.vk.core.util

import android.content.Context
import android.net.ConnectivityManager

fun Context.connectivityManager(): ConnectivityManager? = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
