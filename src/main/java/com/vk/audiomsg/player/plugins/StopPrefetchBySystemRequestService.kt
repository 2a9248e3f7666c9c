/*
 * Runs an Android service whose job is to tell registered listeners when the system destroys it.
 * The listeners sit in a static copy-on-write list, so listeners can be added while onDestroy is
 * iterating over them. start returns false instead of passing on any exception thrown by
 * startService.
 */
package com.vk.audiomsg.player.plugins

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import java.util.concurrent.CopyOnWriteArrayList

class StopPrefetchBySystemRequestService : Service() {

    companion object {

        private val listeners = CopyOnWriteArrayList<OnDestroyListener>()

        private fun onServiceDestroyed() {
            listeners.forEach {
                it.onDestroy()
            }
        }


        fun addListener(listener: OnDestroyListener) {
            listeners.add(listener)
        }

        fun start(context: Context): Boolean {
            return try {
                context.startService(
                    Intent(
                        context,
                        StopPrefetchBySystemRequestService::class.java
                    )
                )
                true
            } catch (t: Throwable) {
                false
            }
        }
    }

    interface OnDestroyListener {
        fun onDestroy()
    }

    /**
     * Returning null means the service cannot be bound and runs only when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    override fun onDestroy() {
        onServiceDestroyed()
    }
}
