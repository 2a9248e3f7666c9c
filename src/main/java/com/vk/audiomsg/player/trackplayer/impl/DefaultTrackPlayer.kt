/*
 * Plays one track at a time. play loads the file through the FileLoader on a worker thread shared
 * by all instances, then opens it in a MediaPlayer on the main thread and starts it, with progress
 * ticks every 100 ms while it plays. Work goes to the main thread through main, which runs inline
 * there and posts otherwise, while the getters read volatile fields from any thread. A pause or
 * seek that arrives during loading is kept in paused and pendingProgress and applied when the file
 * opens. Changing the track, resetting or releasing bumps generation and frees the player.
 */
package com.vk.audiomsg.player.trackplayer.impl

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.Speed
import com.vk.audiomsg.player.i.FileLoader
import com.vk.audiomsg.player.k.TrackPlayer
import com.vk.audiomsg.player.k.TrackPlayerListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * [TrackPlayer] on Android's MediaPlayer. The file of a track is fetched through the [FileLoader]
 * on a worker thread; the MediaPlayer is driven and listeners are told on the main thread.
 */
class DefaultTrackPlayer(
    private val context: Context,
    private val fileLoader: FileLoader
) : TrackPlayer {

    companion object {
        private const val PROGRESS_INTERVAL_MS = 100L
        /**
         * Shared by all instances, so loads run one at a time.
         */
        private val loadExecutor = Executors.newSingleThreadExecutor()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<TrackPlayerListener>()

    @Volatile private var track: AudioMsgTrack? = null
    @Volatile private var mediaPlayer: MediaPlayer? = null
    @Volatile private var loading = false
    @Volatile private var playing = false
    @Volatile private var paused = false
    @Volatile private var volume = 1f
    @Volatile private var speed = Speed.X1
    @Volatile private var speakerType = SpeakerType.SPEAKER
    @Volatile private var pendingProgress = 0f

    /** Counts track changes, so a load that finishes for an older track is dropped. */
    @Volatile private var generation = 0

    /**
     * Reposts itself every 100 ms while playing, and stops once playing is false or there is no
     * track.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val t = track ?: return
            if (playing) {
                listeners.forEach { it.onPlayProgressChanged(this@DefaultTrackPlayer, source0, t, progress) }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS)
            }
        }
    }
    /**
     * The source of the latest start, passed along with the progress ticks.
     */
    private var source0: Source = object : Source {}

    override fun addListener(listener: TrackPlayerListener) {
        listeners.add(listener)
    }

    override fun getCurrentTrack(): AudioMsgTrack? = track

    override fun setTrack(source: Source, track: AudioMsgTrack?) {
        // Setting the same track again is ignored. The field is also set right away below, so
        // getCurrentTrack reports the new track even while the main-thread block is still queued.
        if (track == this.track) return
        main {
            releasePlayer()
            generation++
            pendingProgress = 0f
            this.track = track
            listeners.forEach { it.onTrackChanged(this, source, track) }
        }
        this.track = track
    }

    override fun play(source: Source) {
        main {
            val t = track ?: return@main
            val mp = mediaPlayer
            // Three cases: a loaded player starts; with nothing loading, a load begins; while a
            // load is in progress, paused is only cleared, so open starts the track when the file
            // arrives.
            when {
                mp != null -> start(source, t, mp)
                !loading -> load(source, t)
                else -> paused = false
            }
        }
    }

    override fun pause(source: Source) {
        main {
            val t = track
            val mp = mediaPlayer
            // During a load, setting paused makes open leave the prepared player unstarted.
            if (t != null && mp != null && playing) {
                mp.pause()
                playing = false
                paused = true
                handler.removeCallbacks(progressTick)
                listeners.forEach { it.onPause(this, source, t) }
            } else if (t != null && loading) {
                paused = true
            }
        }
    }

    override fun reset(source: Source) {
        main {
            val t = track
            // onStop is sent only when a track had been playing or paused.
            val wasActive = playing || paused
            releasePlayer()
            generation++
            pendingProgress = 0f
            if (t != null && wasActive) listeners.forEach { it.onStop(this, source, t) }
        }
    }

    override fun stop(source: Source) = reset(source)

    override fun release(source: Source) {
        main {
            // Listeners are dropped after the player is freed, so none of them is told of the
            // release.
            releasePlayer()
            generation++
            listeners.clear()
        }
    }

    override fun seekTo(source: Source, progress: Float) {
        main {
            val mp = mediaPlayer
            if (mp != null) {
                // Example: a duration of 20000 ms and progress 0.5 seek to 10000 ms. With no
                // player, the fraction waits in pendingProgress for open.
                mp.seekTo((mp.duration * progress).toInt())
            } else {
                pendingProgress = progress
            }
        }
    }

    override fun getProgress(): Float {
        val mp = mediaPlayer ?: return pendingProgress
        val duration = mp.duration
        // Example: 5000 ms into a 20000 ms file gives 0.25; an unknown duration (zero or negative)
        // reads as 0.
        return if (duration > 0) mp.currentPosition.toFloat() / duration else 0f
    }

    override fun isPlaying(): Boolean = playing

    override fun isPaused(): Boolean = paused

    override fun isBuffering(): Boolean = loading

    override fun isPrepared(): Boolean = mediaPlayer != null

    override fun isMuted(): Boolean = volume == 0f

    override fun getVolume(): Float = volume

    override fun getRequestedVolume(): Float = volume

    override fun setVolume(source: Source, volume: Float) {
        // Stored at once so that a player opened later gets the same volume.
        this.volume = volume
        main {
            mediaPlayer?.setVolume(volume, volume)
            listeners.forEach { it.onVolumeChanged(this, source, volume) }
        }
    }

    override fun getSpeed(): Speed = speed

    override fun setSpeed(source: Source, speed: Speed) {
        this.speed = speed
        main {
            mediaPlayer?.let { if (playing) applySpeed(it) }
            listeners.forEach { it.onSpeedChanged(this, source, speed) }
        }
    }

    override fun getSpeakerType(): SpeakerType = speakerType

    /** The earpiece or speaker is chosen when the next file is opened. */
    override fun setSpeakerType(source: Source, type: SpeakerType) {
        speakerType = type
        main { listeners.forEach { it.onSpeakerChanged(this, source, type) } }
    }

    private fun load(source: Source, t: AudioMsgTrack) {
        loading = true
        // Captured before the worker runs; the posted result is also dropped when reset or release
        // ran in the meantime.
        val gen = generation
        val uri = t.uri
        listeners.forEach { it.onResourceLoadBegin(this, source, t, uri) }
        loadExecutor.execute {
            // Any failure of the loader, errors included, becomes a failed result and is reported
            // through onResourceLoadError.
            val result = runCatching { fileLoader.loadFile(uri) }
            handler.post {
                if (gen != generation) return@post
                loading = false
                result.fold(
                    onSuccess = { file ->
                        listeners.forEach { it.onResourceLoadComplete(this, source, t, uri) }
                        open(source, t, Uri.fromFile(file), file.absolutePath)
                    },
                    onFailure = { e -> listeners.forEach { it.onResourceLoadError(this, source, t, uri, e) } }
                )
            }
        }
    }

    private fun open(source: Source, t: AudioMsgTrack, fileUri: Uri, path: String) {
        val mp = MediaPlayer()
        try {
            // The earpiece plays under voice-communication usage and the speaker under media
            // usage; the choice is fixed for the life of this player.
            val usage = if (speakerType == SpeakerType.EARPIECE) {
                AudioAttributes.USAGE_VOICE_COMMUNICATION
            } else {
                AudioAttributes.USAGE_MEDIA
            }
            mp.setAudioAttributes(AudioAttributes.Builder().setUsage(usage).build())
            mp.setDataSource(path)
            // Synchronous prepare of a local file. On failure the player is freed, onError is
            // sent, and mediaPlayer stays null, so the next play loads again.
            mp.prepare()
        } catch (e: Exception) {
            mp.release()
            listeners.forEach { it.onError(this, source, t, e) }
            return
        }
        // After completion the player is kept, so a later play starts it again instead of loading
        // the file.
        mp.setOnCompletionListener {
            playing = false
            paused = false
            handler.removeCallbacks(progressTick)
            listeners.forEach { it.onComplete(this, source, t) }
        }
        mp.setOnErrorListener { _, what, extra ->
            playing = false
            handler.removeCallbacks(progressTick)
            listeners.forEach { it.onError(this, source, t, IllegalStateException("MediaPlayer error $what/$extra")) }
            // Returning true marks the error as handled, so the completion listener is not also
            // called.
            true
        }
        mp.setVolume(volume, volume)
        mediaPlayer = mp
        listeners.forEach { it.onResourceForPlayFound(this, source, t, fileUri) }
        // A seek asked for during loading is applied before the start; for example, 0.25 of a
        // 20000 ms file seeks to 5000 ms.
        if (pendingProgress > 0f) mp.seekTo((mp.duration * pendingProgress).toInt())
        if (!paused) start(source, t, mp)
    }

    private fun start(source: Source, t: AudioMsgTrack, mp: MediaPlayer) {
        if (playing) return
        applySpeed(mp)
        mp.start()
        playing = true
        paused = false
        source0 = source
        listeners.forEach { it.onPlay(this, source, t) }
        // Removing the tick before posting it keeps only one tick chain running.
        handler.removeCallbacks(progressTick)
        handler.post(progressTick)
    }

    private fun applySpeed(mp: MediaPlayer) {
        try {
            mp.playbackParams = PlaybackParams().setSpeed(speed.value)
        } catch (e: IllegalStateException) {
            // Not every state of the player takes playback parameters; the next start applies them.
        }
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressTick)
        mediaPlayer?.release()
        mediaPlayer = null
        // A load in progress keeps running after this; its result is dropped by the generation
        // bump that each caller makes.
        loading = false
        playing = false
        paused = false
    }

    private inline fun main(crossinline block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post { block() }
    }
}
