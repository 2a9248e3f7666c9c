/*
 * Each start command first carries out the tapped action through AudioMsgPlayerNotificationHelper,
 * either opening the message or calling playOrPause on the helper's player. It then rebuilds the
 * notification from the helper's title and the player's isPlaying, and puts it in the foreground.
 * Both notification intents target this same service, so every tap comes back through
 * onStartCommand.
 */
package com.vk.audiomsg.player.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

/**
 * Foreground service that shows the voice-message player's notification, with the settings given
 * to [AudioMsgPlayerNotificationHelper.init]. Tapping the notification opens the message; its
 * action plays or pauses.
 */
class AudioMsgPlayerNotificationService : Service() {

    companion object {
        private const val CHANNEL_ID = "audio_msg_player"
        private const val ACTION_OPEN = "com.vk.audiomsg.player.service.OPEN"
        private const val ACTION_PLAY_PAUSE = "com.vk.audiomsg.player.service.PLAY_PAUSE"
    }

    /**
     * Returns null, so the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val helper = AudioMsgPlayerNotificationHelper
        // A null intent or an unknown action matches no branch, and the notification is still
        // posted below.
        when (intent?.action) {
            ACTION_OPEN -> helper.openMsgHandler()
            ACTION_PLAY_PAUSE -> helper.playerProvider().playOrPause(helper.playerActionsSource)
        }
        // The notification is rebuilt after the action, so the action icon is chosen from the
        // player's state at this point.
        startForeground(helper.notificationId, buildNotification(helper))
        helper.markStopped()
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until a new start intent arrives.
        return START_NOT_STICKY
    }

    /**
     * Notification.Builder(Context) is deprecated from API 26, hence the suppression; from API 26
     * on, a notification must name a channel.
     */
    @Suppress("DEPRECATION")
    private fun buildNotification(helper: AudioMsgPlayerNotificationHelper): Notification =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, channel()) else Notification.Builder(this))
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(helper.title)
            .setContentIntent(pending(ACTION_OPEN, 1))
            .addAction(
                if (helper.playerProvider().isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                helper.title,
                pending(ACTION_PLAY_PAUSE, 2)
            )
            .setOngoing(true)
            .build()

    /**
     * Each action has its own request code and action string, so the two PendingIntents stay
     * distinct. FLAG_UPDATE_CURRENT updates an existing matching intent instead of making a new
     * one, and FLAG_IMMUTABLE stops the holder from altering the intent.
     */
    private fun pending(action: String, requestCode: Int): PendingIntent =
        PendingIntent.getService(
            this,
            requestCode,
            Intent(this, AudioMsgPlayerNotificationService::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun channel(): String {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists only updates its name, so calling this on
        // every build is allowed. Low importance posts it without sound.
        nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, AudioMsgPlayerNotificationHelper.title, NotificationManager.IMPORTANCE_LOW))
        return CHANNEL_ID
    }
}
