/*
 * Calls the given callback whenever a connectivity-change broadcast reports a connection, skipping
 * the sticky broadcast replayed on registration; register it with createFilter's filter.
 */
package com.vk.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

class NetworkReceiver(private val callback: () -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Ignore the sticky broadcast delivered right after registration
        if (isInitialStickyBroadcast) return
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // A missing extra defaults to false, so such a broadcast counts as connected and
            // triggers the callback.
            val noConn = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            if (!noConn) callback()
        }
    }

    companion object {
        fun createFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
        }
    }
}
