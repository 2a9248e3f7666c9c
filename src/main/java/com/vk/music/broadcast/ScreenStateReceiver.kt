/*
 * Follows the screen's on and off broadcasts, keeps the latest state and passes each change to the
 * listener.
 */
package com.vk.music.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager

/**
 * Tells its listener when the screen goes off or on, and keeps whether it is on.
 */
class ScreenStateReceiver(private val listener: Listener) : BroadcastReceiver() {

    interface Listener {
        fun onScreenOff()

        fun onScreenOn()
    }

    var isScreenOn = true
        private set

    fun register(context: Context) {
        // The current state is read first, since the broadcasts only report later changes. Before
        // register is called, isScreenOn stays true.
        isScreenOn = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
        context.registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON) })
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored and leaves the state unchanged.
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> {
                isScreenOn = false
                listener.onScreenOff()
            }
            Intent.ACTION_SCREEN_ON -> {
                isScreenOn = true
                listener.onScreenOn()
            }
        }
    }
}
