/*
 * Keeps the player's foreground notification in step with player events. Most track, queue and
 * advertisement events call showNotificationIfNeeded, which builds a notification for the current
 * track and starts the foreground with it unless the player is STOPPED. A stop, a switch to
 * LOADING mode, or a track removal goes through cancelNotification, which either stops the
 * foreground and removes the notification or stops it while passing a fresh notification. Progress
 * events instead push a remaining-time string computed from the account's play-time limit.
 * register and unregister attach this listener to the player, each only once until the other is
 * called.
 */
package com.vk.audioipc.communication.listeners

import android.app.Notification
import android.content.Context
import com.vk.audioipc.communication.ServiceNotificationManger
import com.vk.audioipc.communication.y.AudioServiceHelper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.listener.BaseAudioPlayerListener
import com.vk.bridges.AudioBridge
import com.vk.bridges.AuthBridge
import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode
import java.util.Locale

/**
 * [NotificationAudioPlayerListenerImpl] it is [BaseAudioPlayerListener] implementation which helps
 * to show and update notification.
 *
 * @param context Application context.
 * @param player [AudioPlayer] instance.
 */
internal class NotificationAudioPlayerListenerImpl(
    private val context: Context,
    private val player: AudioPlayer,
    private val notificationManager: ServiceNotificationManger
) : BaseAudioPlayerListener() {

    private var attached = false

    private var detached = false

    /**
     * Renders whole seconds as m:ss; for example 125 gives "2:05".
     */
    private fun formatTime(seconds: Long): String {
        val minutes = seconds / 60
        val secondsInRestOfMinute = seconds % 60

        val locale = Locale.getDefault()
        return String.format(locale, "%d:%02d", minutes, secondsInRestOfMinute)
    }

    /**
     * Send notification.
     */
    private fun sendNotification(onNotification: (Notification) -> Unit) {
        // With no current track nothing is built, so the callback never runs.
        val track = player.currentTrack ?: return
        val notAD = player.playerMode != PlayerMode.ADVERTISEMENT
        val playing = player.playState.isPlaying
        val mediaSession = AudioServiceHelper.getMediaSessionCompat()
        AudioServiceHelper.getMusicNotificationManager().createNotification(
            context = context,
            mediaSession = mediaSession,
            track = track,
            isNotAdvertisementPlayed = notAD,
            playing = playing,
        ) {
            onNotification(it)
        }
    }

    /**
     * Cancel notification
     */
    private fun cancelNotification(removeNotification: Boolean) {
        // Removing passes no notification. Otherwise a fresh one is built and passed with false,
        // so nothing happens if there is no current track.
        if (removeNotification) {
            notificationManager.stopForeground(removeNotification, null)
        } else {
            sendNotification { notificationManager.stopForeground(removeNotification, it) }
        }
    }

    /**
     * Show notification unless the player is stopped.
     */
    private fun showNotificationIfNeeded() {
        if (player.playState == PlayState.STOPPED) {
            return
        }
        sendNotification { notificationManager.startForeground(it) }
    }

    /**
     * Attach listener.
     */
    fun register() {
        // Guards against adding the same listener to the player twice.
        if (attached) {
            return
        }
        player.addListener(this)
        attached = true
        detached = false
    }

    override fun onPlayerStopped(player: AudioPlayer) = cancelNotification(true)

    override fun onTrackChanged(player: AudioPlayer, position: Int, track: MusicTrack) {
        showNotificationIfNeeded()
    }

    override fun onTrackStarted(
        player: AudioPlayer,
        position: Int,
        track: MusicTrack,
        isFirstPlay: Boolean
    ) {
        showNotificationIfNeeded()
    }


    override fun onPlayProgressChanged(player: AudioPlayer, position: Long) {
        // The limit is in minutes and position is in milliseconds. For example, a 30-minute limit
        // at 65000 ms gives 1800 - 65 = 1735 seconds, shown as "28:55".
        val duration = AuthBridge.getInstance().settings().playTimeLimitMinutes() * 60L
        val countDown = duration - position / 1000L
        AudioBridge.instance.updateRemainingTime(context, formatTime(countDown))
    }

    override fun onAdvertisementChanged(player: AudioPlayer, info: AdvertisementInfo?) {
        showNotificationIfNeeded()
    }

    override fun onPlayerModeChanged(player: AudioPlayer, playerMode: PlayerMode) {
        // Only LOADING removes the notification; other mode changes are ignored here.
        if (playerMode == PlayerMode.LOADING) {
            cancelNotification(true)
        }
    }

    override fun onQueueChanged(player: AudioPlayer, tracks: List<MusicTrack>) {
        showNotificationIfNeeded()
    }

    /**
     * Detach listener.
     */
    fun unregister() {
        // Guards against removing the listener twice in a row.
        if (detached) {
            return
        }
        player.removeListener(this)
        attached = false
        detached = true
    }

    override fun onTrackInserted(player: AudioPlayer, position: Int, track: MusicTrack) {
        showNotificationIfNeeded()
    }

    override fun onTrackRemoved(player: AudioPlayer, position: Int, track: MusicTrack) {
        // Stops the foreground without removing it, passing a notification rebuilt for whatever
        // track is now current.
        cancelNotification(false)
    }

    override fun onAdvertisementRemoved(player: AudioPlayer, info: AdvertisementInfo) {
        showNotificationIfNeeded()
    }
}
