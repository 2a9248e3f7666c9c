/*
 * Tracks the device's idle (doze) state in Prefs. register creates a receiver for idle-mode change
 * broadcasts and attaches it to the given context. Each such broadcast queries the current idle
 * state and stores it.
 */
package com.vk.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import com.vk.core.util.DeviceState
import com.vk.core.util.Prefs

class DozeModeReceiver private constructor() : BroadcastReceiver() {

    companion object {

        /**
         * The constructor is private, so this is the only way to get an instance; the caller keeps
         * the returned receiver to unregister it later.
         */
        fun register(context: Context): BroadcastReceiver {
            val receiver = DozeModeReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            }
            context.registerReceiver(receiver, intentFilter)
            return receiver
        }
    }

    private fun setDozeMode(active: Boolean) {
        Prefs.updateDozeMode(active)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The mode is queried from DeviceState, not read from the intent; a null or other action
        // is ignored.
        when (intent?.action) {
            PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED -> if (DeviceState.isDeviceIdleMode())
                setDozeMode(true)
            else
                setDozeMode(false)
        }
    }
}
