/*
 * Tracks whether the audio player's notification service is running, and starts or stops it on
 * request. init must run first, because the other calls read the lateinit context. startForeground
 * moves state from NONE to SHOWN. A stop request while SHOWN is only recorded in pendingStop. When
 * markStopped moves state to HIDDEN, the stop is carried out and state returns to NONE. All
 * transitions run under the object's lock.
 */
package com.vk.audiomsg.player.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import com.vk.audiomsg.player.AudioMsgPlayer
import com.vk.audiomsg.player.Source

@SuppressLint("StaticFieldLeak")
object AudioMsgPlayerNotificationHelper {
    private var initialized = false

    private const val STATE_NONE = 0
    private const val STATE_SHOWN = 1
    private const val STATE_HIDDEN = 2

    private var state = STATE_NONE

    lateinit var context: Context

    var title: String = ""
        private set

    var notificationId: Int = 0
        private set

    lateinit var playerProvider: () -> AudioMsgPlayer

    lateinit var playerActionsSource: Source

    lateinit var openMsgHandler: () -> Unit

    private var pendingStop = false

    private fun startNotificationService() {
        val intent = Intent(context, AudioMsgPlayerNotificationService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    private fun stopNotificationService() {
        val intent = Intent(context, AudioMsgPlayerNotificationService::class.java)
        context.stopService(intent)
    }


    fun init(
        context: Context,
        title: String,
        notificationId: Int,
        playerProvider: () -> AudioMsgPlayer,
        playerActionsSource: Source,
        openMsgHandler: () -> Unit
    ) {
        synchronized(this) {
            // Later init calls are ignored, so the values from the first call stay in place.
            if (!initialized) {
                // The application context is stored so the static reference does not hold on to
                // the caller's component context.
                this.context = context.applicationContext
                this.title = title
                this.notificationId = notificationId
                this.playerProvider = playerProvider
                this.playerActionsSource = playerActionsSource
                this.openMsgHandler = openMsgHandler
                this.initialized = true
            }
        }
    }

    fun markStopped() {
        synchronized(this) {
            state = STATE_HIDDEN
            if (pendingStop) {
                pendingStop = false
                // Replays the deferred stop; state is now HIDDEN, so this stops the service and
                // resets state to NONE.
                updateNotificationService()
            }
        }
    }

    fun startForeground() {
        synchronized(this) {
            if (state == STATE_NONE) {
                startNotificationService()
                state = STATE_SHOWN
            }
            // A new start clears any stop requested earlier, even when the service was already
            // shown.
            pendingStop = false
        }
    }

    fun updateNotificationService() {
        synchronized(this) {
            // In STATE_NONE nothing happens, since no service is running.
            when (state) {
                STATE_SHOWN -> {
                    // Stopping is deferred until markStopped() is called
                    pendingStop = true
                }
                STATE_HIDDEN -> {
                    stopNotificationService()
                    state = STATE_NONE
                }
            }

        }
    }
}
