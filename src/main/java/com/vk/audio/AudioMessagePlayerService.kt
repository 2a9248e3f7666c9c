/*
 * Runs voice message playback in a service: onCreate builds the player with a file cache and a
 * prefetch plugin and hooks up the player notification, onStartCommand turns each intent action
 * into a player call, and clients bound through the local binder register listeners. The player's
 * callbacks reach an inner listener that starts the foreground notification or updates it and
 * passes playlist, track and playback changes on to every registered listener. All player calls
 * carry the same source object.
 */
package com.vk.audio

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vk.audiomsg.player.AudioMsgPlayer
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.impl.DefaultAudioMsgPlayer
import com.vk.audiomsg.player.plugins.PrefetchByTrackListUpdatePlugin
import com.vk.audiomsg.player.service.AudioMsgPlayerNotificationHelper
import com.vk.audiomsg.player.utils.BaseAudioMsgPlayerListener
import com.vk.core.service.BoundServiceConnection
import common.media.cache.file.FileCacheManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Plays voice messages for the app: carries out the commands of [VoiceIntents] on a
 * [DefaultAudioMsgPlayer] and tells the [VoiceListener]s added through [VoiceConnection].
 */
class AudioMessagePlayerService : Service() {

    companion object {
        private const val NOTIFICATION_ID = 7301
        private const val PREFETCH_LIMIT = 3
    }

    /**
     * The single source passed with every player call and to the notification helper, so all of
     * this service's commands come from one place; its toString gives it a readable name.
     */
    private val source = object : Source {
        override fun toString() = "VOICE_INTENTS"
    }
    /**
     * Copy-on-write, so a listener can be added or removed while the player's callbacks iterate
     * over the list, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<VoiceListener>()
    private lateinit var player: DefaultAudioMsgPlayer

    override fun onCreate() {
        super.onCreate()
        // Audio files are cached in the audio_msg folder of the app's cache directory.
        player = DefaultAudioMsgPlayer(
            applicationContext,
            "voice",
            File(cacheDir, "audio_msg"),
            emptyList(),
            { FileCacheManager.forDir(it) },
            listOf(PrefetchByTrackListUpdatePlugin({ true }, { PREFETCH_LIMIT })),
            { it.onReady() },
            Executors.newSingleThreadExecutor(),
            Executors.newSingleThreadExecutor()
        )
        player.addListener(PlayerListener())
        AudioMsgPlayerNotificationHelper.init(
            this,
            applicationInfo.loadLabel(packageManager).toString(),
            NOTIFICATION_ID,
            { player },
            source,
            {
                // Tapping the notification opens the app's launch activity in a new task, which a
                // start from a service context requires; if the package has no launch intent
                // nothing happens.
                packageManager.getLaunchIntentForPackage(packageName)
                    ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ?.let { startActivity(it) }
            }
        )
    }

    override fun onBind(intent: Intent?): IBinder = BoundServiceConnection.LocalBinder(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent is ignored; START_NOT_STICKY means the system does not recreate the
        // service after killing it unless commands are pending.
        intent ?: return START_NOT_STICKY
        when (intent.action) {
            // A missing track extra does nothing; a missing progress seeks to 0, a missing track
            // list clears the playlist, and front_speaker true routes to the earpiece while false
            // or missing routes to the loudspeaker. Any other action is ignored.
            VoiceIntents.ACTION_PLAY -> intent.getParcelableExtra<AudioMsgTrackByRecord>("track")?.let { play(it) }
            VoiceIntents.ACTION_PAUSE -> player.pause(source)
            VoiceIntents.ACTION_STOP -> player.stop(source)
            VoiceIntents.ACTION_SEEK -> player.seekTo(source, intent.getFloatExtra("progress", 0f))
            VoiceIntents.ACTION_SET_PLAYLIST ->
                player.setTracks(source, intent.getParcelableArrayListExtra<AudioMsgTrackByRecord>("tracks") ?: emptyList<AudioMsgTrack>())
            VoiceIntents.ACTION_SET_STREAM -> player.setSpeakerType(
                source,
                if (intent.getBooleanExtra("front_speaker", false)) SpeakerType.EARPIECE else SpeakerType.SPEAKER
            )
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stops playback so nothing keeps playing once the service is gone.
        player.stop(source)
        super.onDestroy()
    }

    fun addListener(listener: VoiceListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: VoiceListener) {
        listeners.remove(listener)
    }

    /**
     * A track outside the current playlist becomes a playlist of its own.
     */
    private fun play(track: AudioMsgTrackByRecord) {
        // Membership goes by the tracks' equals; a track already listed leaves the current
        // playlist as it is.
        if (track !in player.tracks) {
            player.setTracks(source, listOf(track))
        }
        player.setTrack(source, track)
        player.play(source)
    }

    private inner class PlayerListener : BaseAudioMsgPlayerListener() {
        override fun onTracksChanged(player: AudioMsgPlayer, source: Source, tracks: List<AudioMsgTrack>) {
            // Only tracks of this class reach the listeners; any other track type in the player's
            // list is left out.
            val playlist = tracks.filterIsInstance<AudioMsgTrackByRecord>()
            listeners.forEach { it.onPlaylistChanged(playlist) }
        }

        override fun onTrackStarted(player: AudioMsgPlayer, source: Source, track: AudioMsgTrack) {
            (track as? AudioMsgTrackByRecord)?.let { t -> listeners.forEach { it.onTrackChanged(t) } }
        }

        override fun onTrackSeeked(player: AudioMsgPlayer, source: Source, track: AudioMsgTrack) = stateChanged(player)

        override fun onTrackPaused(player: AudioMsgPlayer, source: Source, track: AudioMsgTrack) = stateChanged(player)

        override fun onTrackStopped(player: AudioMsgPlayer, source: Source, track: AudioMsgTrack) = stateChanged(player)

        override fun onTrackCompleted(player: AudioMsgPlayer, source: Source, track: AudioMsgTrack) = stateChanged(player)

        override fun onPlayStarted(player: AudioMsgPlayer, source: Source) = stateChanged(player)

        /**
         * Playing starts the foreground notification; stopped, meaning neither playing nor paused,
         * updates the notification service; paused leaves the notification as it is. Each listener
         * then gets the playing flag and the current track, which is null when there is none or it
         * is not an AudioMsgTrackByRecord.
         */
        private fun stateChanged(player: AudioMsgPlayer) {
            val playing = player.isPlaying
            if (playing) {
                AudioMsgPlayerNotificationHelper.startForeground()
            } else if (!player.isPaused) {
                AudioMsgPlayerNotificationHelper.updateNotificationService()
            }
            val track = player.currentTrack as? AudioMsgTrackByRecord
            listeners.forEach { it.onPlaybackStateChanged(playing, track) }
        }
    }
}
