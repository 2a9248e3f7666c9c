/*
 * Wraps one TrackPlayer from the factory as a MediaPlayer that plays a list of tracks in order and
 * ties playback to audio focus. Public calls take the instance lock, check that the player is not
 * yet released and pass through to the TrackPlayer. A shared PlayerState holds the track list, the
 * completion and release flags, a volume saved during ducking and a resume-after-focus flag.
 * TrackPlayer callbacks arrive on the main thread and are relayed to registered listeners there;
 * on completion the next track in the list is selected and played, while the last one marks the
 * sequence completed and gives up focus. Audio focus events pause, stop, duck or resume playback,
 * and once initialize or stop releases the player, every state-checked member throws
 * IllegalStateException.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.AnyThread
import androidx.annotation.FloatRange
import androidx.annotation.GuardedBy
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.vk.audiofocus.AudioFocusManager
import com.vk.audiofocus.AudioFocusManagerCompat
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.Sources
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.Speed
import com.vk.audiomsg.player.j.MediaPlayer
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.k.TrackPlayer
import com.vk.audiomsg.player.k.TrackPlayerListener
import com.vk.core.util.ThreadUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * playerFactory is called only once, in init, so a single TrackPlayer serves this object for its
 * whole lifetime.
 */
class DefaultMediaPlayer(
    context: Context,
    private val playerFactory: (() -> TrackPlayer)
) : MediaPlayer {

    companion object {
        /**
         * Factor applied to the requested volume while focus is ducked: a requested volume of 0.8
         * plays at 0.32 until restoreVolume puts 0.8 back.
         */
        private const val VOLUME_DUCKING = 0.4f
    }

    /**
     * Maps each audio focus change to a playback action; it is added in init and removed in
     * initialize, so after release no focus callback reaches the player through it.
     */
    @MainThread
    private inner class FocusListener : AudioFocusManager.FocusListener {

        override fun onFocusGained() {
            resumePlayback()
        }

        override fun onFocusLost() {
            stopPlayback()
        }

        override fun onFocusDucked() {
            duckVolume()
        }

        override fun onFocusLostTransient() {
            pausePlayback()
        }

    }

    /**
     * Relays each TrackPlayer callback to listeners synchronously, and notifyListeners(true)
     * checks that this happens on the main thread; only onError, onComplete and onTrackChanged do
     * more than forward.
     */
    @MainThread
    internal inner class TrackPlayerListenerImpl : TrackPlayerListener {
        fun getPlayer(): DefaultMediaPlayer = this@DefaultMediaPlayer

        override fun onVolumeChanged(player: TrackPlayer, source: Source, volume: Float) {
            notifyListeners(true, VolumeChangedNotifier(this, source, volume))
        }

        override fun onPlay(player: TrackPlayer, source: Source, track: AudioMsgTrack) {
            notifyListeners(true, PlayNotifier(this, source, track))
        }

        override fun onPlayProgressChanged(
            player: TrackPlayer,
            source: Source,
            track: AudioMsgTrack,
            progress: Float
        ) {
            notifyListeners(true, PlayProgressNotifier(this, source, track, progress))
        }

        override fun onResourceForPlayFound(
            player: TrackPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri
        ) {
            notifyListeners(true, ResourceForPlayFoundNotifier(this, source, track, uri))
        }

        override fun onResourceLoadError(
            player: TrackPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri,
            error: Throwable
        ) {
            notifyListeners(true, ResourceLoadErrorNotifier(this, source, track, uri, error))
        }

        override fun onError(player: TrackPlayer, source: Source, track: AudioMsgTrack, error: Throwable) {
            notifyListeners(true) { listener ->
                listener.onTrackError(this@DefaultMediaPlayer, source, track, error)
            }
            // Gives up focus after a failed track, which also puts back any volume saved by
            // ducking.
            releaseFocusDeferred()
        }

        override fun onSpeakerChanged(player: TrackPlayer, source: Source, type: SpeakerType) {
            notifyListeners(true, SpeakerChangedNotifier(this, source, type))
        }

        override fun onSpeedChanged(player: TrackPlayer, source: Source, speed: Speed) {
            notifyListeners(true, SpeedChangedNotifier(this, source, speed))
        }

        override fun onPause(player: TrackPlayer, source: Source, track: AudioMsgTrack) {
            notifyListeners(true, PauseNotifier(this, source, track))
        }

        override fun onResourceLoadBegin(
            player: TrackPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri
        ) {
            notifyListeners(true, ResourceLoadBeginNotifier(this, source, track, uri))
        }

        override fun onComplete(player: TrackPlayer, source: Source, track: AudioMsgTrack) {
            notifyListeners(true) { listener ->
                listener.onTrackCompleted(this@DefaultMediaPlayer, source, track)
            }
            // Runs after listeners hear of this track's completion, so they see it before the next
            // track is selected.
            handleTrackComplete(source, track)
        }

        override fun onResourceLoadComplete(
            player: TrackPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri
        ) {
            notifyListeners(true, ResourceLoadCompleteNotifier(this, source, track, uri))
        }

        override fun onStop(player: TrackPlayer, source: Source, track: AudioMsgTrack) {
            notifyListeners(true, StopNotifier(this, source, track))
        }

        override fun onTrackChanged(player: TrackPlayer, source: Source, track: AudioMsgTrack?) {
            // A change to no track is not forwarded to listeners.
            track?.let {
                notifyListeners(true, TrackChangedNotifier(this, source, it))
            }
        }
    }

    /**
     * Every getter of this kind locks the instance, so it can be read from any thread, and throws
     * IllegalStateException once the player is released.
     */
    override val requestedVolume: Float
        @AnyThread
        @FloatRange(from = 0.0, to = 1.0)
        get() = synchronized(this) {
            checkState {
                state.player.requestedVolume
            }
        }

    /**
     * Mutable player state; every method here except stop reads or writes it under the instance
     * lock.
     */
    @GuardedBy("this")
    private val state: PlayerState

    private val audioFocusManager: AudioFocusManager
    private val focusListener = FocusListener()
    /**
     * Copy-on-write, so adding or removing listeners needs no lock and a notification loop is not
     * disturbed when listeners change during it.
     */
    private val listeners = CopyOnWriteArrayList<MediaPlayerListener>()
    /**
     * Main-looper handler for listener callbacks posted from other threads; each post carries its
     * listener as the token.
     */
    private val handler = Handler(Looper.getMainLooper())

    override val currentTrack: AudioMsgTrack?
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.currentTrack
            }
        }

    override val speed: Speed
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.speed
            }
        }

    override val tracks: List<AudioMsgTrack>
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.tracks
            }
        }

    override val isBuffering: Boolean
        @AnyThread
        get() = tracks.isNotEmpty()

    /**
     * Both listeners are attached before the state exists; the state starts with an empty list and
     * completed set, so isPrepared is false until a track is set.
     */
    init {
        val applicationContext = context.applicationContext
        audioFocusManager = AudioFocusManagerCompat(applicationContext).apply {
            addListener(focusListener)
        }
        val player = playerFactory().also {
            it.addListener(TrackPlayerListenerImpl())
        }
        state = PlayerState(
            player = player,
            tracks = emptyList(),
            completed = true,
            released = false,
            pendingVolume = null,
            resumeOnFocusGain = false
        )
    }


    @AnyThread
    override fun play(source: Source) {
        synchronized(this) {
            checkState {
                // The && short-circuits, so focus is requested only when there is a list and the
                // player is idle; if focus is refused, nothing plays and completed keeps its
                // value. Granted focus also restores any ducked volume.
                if (state.tracks.isNotEmpty() && !state.player.isPlaying && requestAudioFocus()) {
                    state.player.play(source)
                    state.completed = false
                }
            }
        }
    }

    @AnyThread
    override fun setVolume(
        source: Source,
        @FloatRange(from = 0.0, to = 1.0) volume: Float
    ) {
        synchronized(this) {
            checkState {
                state.player.setVolume(source, volume)
            }
        }
    }

    @AnyThread
    override fun setTrack(source: Source, track: AudioMsgTrack) {
        synchronized(this) {
            checkState {
                // A track outside the current list is ignored, so the selection stays within the
                // list given to setTracks.
                if (track in state.tracks) {
                    state.player.setTrack(source, track)
                    state.completed = false
                }
            }
        }
    }

    @AnyThread
    override fun setSpeakerType(source: Source, type: SpeakerType) {
        synchronized(this) {
            checkState {
                state.player.setSpeakerType(source, type)
            }
        }
    }

    @AnyThread
    override fun setSpeed(source: Source, speed: Speed) {
        synchronized(this) {
            checkState {
                state.player.setSpeed(source, speed)
            }
        }
    }

    @AnyThread
    override fun setTracks(source: Source, tracks: List<AudioMsgTrack>) {
        synchronized(this) {
            checkState {
                // Any playing, buffering or prepared track is reset and focus given up before the
                // list is swapped.
                resetSource(source)
                val previouslyCompleted = state.completed
                state.tracks = tracks
                // An empty list counts as completed; for example, clearing the list after a track
                // was prepared flips completed from false to true, which triggers the second
                // posted notification below.
                state.completed = tracks.isEmpty()
                // Posted to the main looper rather than run inline, since setTracks may be called
                // from any thread; these posts run later, outside the lock.
                notifyListeners(false) { listener ->
                    listener.onTracksChanged(this@DefaultMediaPlayer, source, tracks)
                }
                if (!previouslyCompleted && state.completed) {
                    notifyListeners(false) { listener ->
                        listener.onPlayStarted(this@DefaultMediaPlayer, source)
                    }
                }
                // Selects the first track, or none for an empty list; this does not start
                // playback.
                state.player.setTrack(source, tracks.firstOrNull())
            }
        }
    }

    @AnyThread
    override fun removeListener(listener: MediaPlayerListener) {
        listeners.remove(listener)
        // Drops callbacks already posted for this listener, since notifyListeners tags each post
        // with its listener.
        handler.removeCallbacksAndMessages(listener)
    }

    /**
     * True from a successful play or setTrack until the last track completes or the list becomes
     * empty.
     */
    override val isPrepared: Boolean
        @AnyThread
        get() = synchronized(this) {
            checkState {
                !state.completed
            }
        }

    @AnyThread
    override fun pause(source: Source) {
        synchronized(this) {
            checkState {
                // A track still loading is paused too, so it does not start once loaded.
                if (state.player.isPlaying || state.player.isBuffering) {
                    state.player.pause(source)
                    abandonAudioFocus()
                }
            }
        }
    }

    @AnyThread
    override fun seekTo(
        source: Source,
        @FloatRange(from = 0.0, to = 1.0) position: Float
    ) {
        synchronized(this) {
            checkState {
                state.player.seekTo(source, position)
            }
        }
    }

    @AnyThread
    override fun addListener(listener: MediaPlayerListener) {
        listeners.add(listener)
    }

    override val isPlaying: Boolean
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.isPlaying
            }
        }

    @WorkerThread
    override fun stop(source: Source) {
        // Reads state.player directly rather than through checkState, and stops it before
        // initialize() releases it.
        state.player.stop(source)
        // After this the object is released, so every later call that goes through checkState
        // throws.
        initialize(source)
    }

    override val isPaused: Boolean
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.isPaused
            }
        }

    override val volume: Float
        @AnyThread
        @FloatRange(from = 0.0, to = 1.0)
        get() = synchronized(this) {
            checkState {
                state.player.volume
            }
        }

    /**
     * Tears down for good. setTracks runs first because it goes through checkState, which would
     * throw once released is set; then the focus listener and focus are dropped and the player is
     * released. A second call finds released set and does nothing.
     */
    @AnyThread
    fun initialize(source: Source) {
        synchronized(this) {
            if (!state.released) {
                setTracks(source, emptyList())
                audioFocusManager.removeListener(focusListener)
                audioFocusManager.abandonFocus()
                state.player.release(source)
                state.released = true
            }
        }
    }

    @AnyThread
    fun resetSource(source: Source) {
        synchronized(this) {
            checkState {
                // A player in none of these states has nothing to reset, so focus is left alone.
                if (
                    state.player.isPlaying || state.player.isBuffering || state.player.isPrepared
                ) {
                    state.player.reset(source)
                    abandonAudioFocus()
                }
            }
        }
    }

    // Runs the callbacks right away on the main thread, or posts them there tagged with the listener.
    private inline fun notifyListeners(
        onMainThread: Boolean,
        crossinline notifier: (MediaPlayerListener) -> Unit
    ) {
        // crossinline is needed because the notifier runs inside the posted Runnable rather than
        // directly in this body.
        if (onMainThread) {
            ThreadUtils.assertMainThread()
            listeners.forEach { listener ->
                notifier(listener)
            }
        } else {
            // Each listener gets its own post at the current uptime, tagged with the listener so
            // removeListener can cancel it.
            listeners.forEach { listener ->
                handler.postAtTime(
                    {
                        notifier(listener)
                    },
                    listener,
                    SystemClock.uptimeMillis()
                )
            }
        }
    }

    @AnyThread
    private fun abandonAudioFocus() {
        synchronized(this) {
            checkState {
                audioFocusManager.abandonFocus()
                // Giving up focus ends any ducking, so the saved volume is put back.
                restoreVolume()
            }
        }
    }

    @AnyThread
    private fun requestAudioFocus(): Boolean {
        return synchronized(this) {
            checkState {
                audioFocusManager.requestFocus().also { focus ->
                    if (focus) {
                        restoreVolume()
                    }
                }
            }
        }
    }

    @AnyThread
    private fun duckVolume() {
        synchronized(this) {
            checkState {
                // Saves the requested volume before lowering it; with a requested volume of 1.0
                // the player plays at 0.4 until restoreVolume runs.
                state.pendingVolume = requestedVolume
                state.player.setVolume(Sources.INSTANCE.audioFocusSource, requestedVolume * VOLUME_DUCKING)
            }
        }
    }

    @AnyThread
    private fun resumePlayback() {
        synchronized(this) {
            checkState {
                // Plays again only after a transient loss has set resumeOnFocusGain, then ends any
                // ducking.
                resumeIfPaused()
                restoreVolume()
            }
        }
    }

    @AnyThread
    private fun releaseFocusDeferred() {
        abandonAudioFocus()
    }

    @AnyThread
    private fun stopPlayback() {
        synchronized(this) {
            checkState {
                // A permanent loss pauses without setting resumeOnFocusGain, unlike a transient
                // loss.
                if (isPlaying) {
                    pause(Sources.INSTANCE.audioFocusSource)
                }
                restoreVolume()
            }
        }
    }

    @AnyThread
    private fun pausePlayback() {
        synchronized(this) {
            checkState {
                if (isPlaying) {
                    // Set before pausing so that resumeIfPaused plays again when focus returns.
                    state.resumeOnFocusGain = true
                    pause(Sources.INSTANCE.audioFocusSource)
                }
            }
        }
    }

    @AnyThread
    private fun resumeIfPaused() {
        synchronized(this) {
            checkState {
                if (state.resumeOnFocusGain) {
                    // play still needs a non-empty list, an idle player and granted focus.
                    play(Sources.INSTANCE.audioFocusSource)
                }
            }
        }
    }

    @AnyThread
    private fun restoreVolume() {
        synchronized(this) {
            checkState {
                // Nothing happens unless duckVolume saved a volume; clearing it makes a second
                // restore do nothing.
                state.pendingVolume?.let { volume ->
                    state.player.setVolume(Sources.INSTANCE.audioFocusSource, volume)
                    state.pendingVolume = null
                }
            }
        }
    }

    @AnyThread
    private fun handleTrackComplete(source: Source, track: AudioMsgTrack) {
        synchronized(this) {
            checkState {
                // Only the last track in the list ends the sequence: completed is set, listeners
                // are told of the completion on the main looper and focus is abandoned. Any other
                // track moves on to the next one.
                if (state.tracks.lastOrNull() == track) {
                    state.completed = true
                    notifyListeners(false) { listener ->
                        listener.onTrackCompleted(this@DefaultMediaPlayer, source, track)
                    }
                    abandonAudioFocus()
                } else {
                    // For tracks [A, B, C] with B finished, C is selected and then played; play
                    // goes ahead only if focus is granted again.
                    playNextTrack(source, track)
                    play(source)
                }
            }
        }
    }

    @AnyThread
    private fun playNextTrack(source: Source, current: AudioMsgTrack?) {
        synchronized(this) {
            checkState {
                val index = state.tracks.indexOf(current)
                // indexOf gives -1 for a track not in the list, and the last index has no
                // successor; in both cases the selection is left unchanged.
                if (index >= 0 && index < state.tracks.lastIndex) {
                    setTrack(source, state.tracks[index + 1])
                }
            }
        }
    }

    override val isMuted: Boolean
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.isMuted
            }
        }

    override val progress: Float
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.progress
            }
        }

    override val speakerType: SpeakerType
        @AnyThread
        get() = synchronized(this) {
            checkState {
                state.player.speakerType
            }
        }

    /**
     * Inline, so the block runs inside the caller's lock. Kotlin's synchronized is reentrant,
     * which lets guarded methods call one another, as handleTrackComplete does through play.
     */
    private inline fun <R> checkState(block: () -> R): R {
        if (state.released) {
            throw IllegalStateException("Player is released")
        }
        return block()
    }

}
