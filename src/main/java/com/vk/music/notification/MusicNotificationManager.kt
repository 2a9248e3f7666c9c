package com.vk.music.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.vk.dto.music.MusicTrack
import com.vtosters.lite.R

/**
 * The player's notification: the current track with its previous, play or pause, next and "add to my music" buttons,
 * whose intents [intents] builds for the player service. The notification itself is shown by the
 * service.
 */
class MusicNotificationManager(private val intents: IntentPlayerHelper) {

    /**
     * Builds the notification of [track] and hands it to [onCreated]. While an advertisement plays
     * ([isNotAdvertisementPlayed] false) only play or pause is offered.
     */
    fun createNotification(
        context: Context,
        mediaSession: MediaSessionCompat,
        track: MusicTrack,
        isNotAdvertisementPlayed: Boolean,
        playing: Boolean,
        onCreated: (Notification) -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.music_player_channel), NotificationManager.IMPORTANCE_LOW))
        }
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_music_24)
            .setContentTitle(track.title)
            .setContentText(track.artist)
            .setOngoing(playing)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        if (isNotAdvertisementPlayed) {
            builder.addAction(R.drawable.ic_music_24, context.getString(R.string.music_player_previous),
                service(context, intents.createPreviousIntent(context)))
        }
        builder.addAction(if (playing) R.drawable.ic_menu_pause else R.drawable.ic_menu_play,
            context.getString(if (playing) R.string.music_player_pause else R.string.music_player_play),
            service(context, intents.createPlayPauseIntent(context, playing)))
        if (isNotAdvertisementPlayed) {
            builder.addAction(R.drawable.ic_music_24, context.getString(R.string.music_player_next),
                service(context, intents.createNextIntent(context)))
            builder.addAction(R.drawable.ic_add_24, context.getString(R.string.music_add_to_my_music),
                service(context, intents.createAddTrackIntent(context, track)))
        }
        builder.setStyle(MediaStyle().setMediaSession(mediaSession.sessionToken)
            .setShowActionsInCompactView(*IntArray(if (isNotAdvertisementPlayed) 3 else 1) { it }))
        onCreated(builder.build())
    }

    private fun service(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    private companion object {
        const val CHANNEL = "music_player"
    }
}
