/*
 * Plays a list of tracks on one Android MediaPlayer at a time, kept in a shared PlayerState. Every
 * public change goes through onMain, so list edits, track switches and MediaPlayer calls happen on
 * the main thread. Playing a track runs select, which releases the old MediaPlayer and marks the
 * new track current, then prepareCurrent, which builds and synchronously prepares a fresh one,
 * then start. When a track ends, onComplete picks the next one the same way. Edits to the track
 * list are made under synchronized(state), and getPlaylist reads a copy taken under the same lock.
 */
package com.vk.audioipc.player

import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.PlayerState
import com.vk.audioipc.core.exception.PlayerException
import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.random.Random

/**
 * The player that the audio service runs: the tracks of its list play one after another (with
 * shuffle on, a random other one next) on Android's MediaPlayer, from each track's url. Every
 * change runs on the main thread, and listeners hear of it there, by the meanings that the service's distributor gives their callbacks:
 * onTrackAdded when a track plays, onTrackRemoved when it pauses, onTrackStateChanged when another
 * track is chosen, onTrackChanged when one plays to its end, onPlayerPrepared when the player
 * stops, onPlayerReleased when the list has played out, onPlayingChanged for shuffle.
 */
class MediaAudioPlayer : AudioPlayer {

    /**
     * Posts work to the main thread for onMain, and delayed pauses for the sleep timer.
     */
    private val main = Handler(Looper.getMainLooper())
    private val state = PlayerState()
    /**
     * The set ignores a listener that is added twice and lets a callback add or remove listeners
     * while a notification is running.
     */
    private val listeners = CopyOnWriteArraySet<AudioPlayerListener>()
    /**
     * Non-null from the start of prepareCurrent until release; prepared turns true only after
     * prepare() has succeeded.
     */
    private var media: MediaPlayer? = null
    private var prepared = false
    /**
     * A place in ms to seek to once the next prepare succeeds; prepareCurrent sets it back to 0
     * after using it.
     */
    private var startPosition = 0L

    private fun onMain(block: () -> Unit) {
        // On the main thread the block runs at once, so nested calls such as resume to play run
        // inline. On any other thread it is posted, and the caller returns before the change is
        // made.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private fun notifyListeners(action: (AudioPlayerListener) -> Unit) = listeners.forEach(action)

    // region State

    override fun getState(): PlayerState = state

    /**
     * Returns a copy, so callers can iterate it while the list is being edited.
     */
    override fun getPlaylist(): List<MusicTrack> = synchronized(state) { state.trackList.toList() }

    override fun getCurrentTrack(): MusicTrack? = state.currentTrack

    override fun isPlaying(): Boolean = state.playState.isPlaying

    override fun isLoading(): Boolean = state.playerMode == PlayerMode.LOADING

    override fun getVolume(): Float = state.volume

    override fun getBufferProgress(): Float = if (prepared) 1f else 0f

    override fun getPlayState(): PlayState = state.playState

    override fun getSpeed(): Float = state.speed

    override fun getLoopMode(): LoopMode = state.repeatState

    override fun getDownloadProgress(): Float = getBufferProgress()

    /**
     * Reads 0 while no prepared MediaPlayer exists, for example after stop or release.
     */
    override fun getPosition(): Long = if (prepared) media?.currentPosition?.toLong() ?: 0L else 0L

    override fun getAdvertisementInfo(): AdvertisementInfo? = state.advertisementInfo

    override fun getCurrentIndex(): Int = state.currentTrackPosition

    override fun getPlayerMode(): PlayerMode = state.playerMode

    override fun isMuted(): Boolean = state.volume == 0f

    override fun getPlaybackLaunchContext(): MusicPlaybackLaunchContext = state.playingContext

    override fun isReady(): Boolean = prepared

    // endregion

    // region The list

    override fun setPlaylist(playlist: List<MusicTrack>) = onMain {
        synchronized(state) {
            state.replaceTrackList(playlist)
            val current = state.currentTrack
            // Finds the current track in the new list by equality, taking the first match. If the
            // old current track is at index 2 and the new list is [x, current], the position
            // becomes 1. If it is not found, the position becomes -1 and the current track is
            // cleared.
            state.currentTrackPosition = if (current == null) -1 else playlist.indexOf(current)
            if (state.currentTrackPosition < 0) state.currentTrack = null
        }
        if (state.currentTrack == null) {
            release()
            state.playState = PlayState.STOPPED
        }
        notifyListeners { it.onPlaylistChanged(this, getPlaylist()) }
    }

    override fun setQueue(queue: List<MusicTrack>) = setPlaylist(queue)

    override fun addTracks(tracks: List<MusicTrack>) = onMain {
        synchronized(state) { state.trackList.addAll(tracks) }
        notifyListeners { it.onPlaylistChanged(this, getPlaylist()) }
    }

    override fun insertTrack(track: MusicTrack, position: Int) = onMain {
        synchronized(state) {
            // Clamps the position: -3 becomes 0, and 10 in a list of 4 becomes 4, which appends.
            val at = position.coerceIn(0, state.trackList.size)
            state.trackList.add(at, track)
            // Keeps the same track current. If the current track is at 2 and a track is inserted
            // at 2, the current position becomes 3. A position of -1 is never moved.
            if (state.currentTrackPosition >= at) state.currentTrackPosition++
        }
        notifyListeners { it.onPlaylistChanged(this, getPlaylist()) }
    }

    override fun removeFromQueue(track: MusicTrack, position: Int) = onMain {
        val removedCurrent = synchronized(state) {
            // Uses the given position when it holds the track, else the first equal track. If the
            // track is not found, it returns without notifying.
            val at = if (state.trackList.getOrNull(position) == track) position else state.trackList.indexOf(track)
            if (at < 0) return@onMain
            state.trackList.removeAt(at)
            when {
                // Removing a track before the current one shifts the current position down by one.
                // Removing the current track stops playback and clears it.
                at < state.currentTrackPosition -> { state.currentTrackPosition--; false }
                at == state.currentTrackPosition -> true
                else -> false
            }
        }
        if (removedCurrent) {
            release()
            state.playState = PlayState.STOPPED
            state.currentTrack = null
            state.currentTrackPosition = -1
        }
        notifyListeners { it.onPlaylistChanged(this, getPlaylist()) }
    }

    override fun playInContext(contextToPlay: MusicPlaybackLaunchContext) {
        // Only records the context; nothing starts playing.
        state.playingContext = contextToPlay
    }

    // endregion

    // region Playback

    override fun playTrack(track: MusicTrack, position: Int) = onMain {
        val index = if (getPlaylist().getOrNull(position) == track) position else getPlaylist().indexOf(track)
        if (index < 0) {
            notifyListeners { it.onError(this, PlayerException("Track is not in the list")) }
        } else if (select(index, true)) {
            start()
        }
    }

    override fun playTrackAt(track: MusicTrack, position: Int, playbackTime: Int) {
        // Set on the caller's thread before playTrack, which may be posted. prepareCurrent then
        // seeks there, so 30000 starts the track at 30 s.
        startPosition = playbackTime.toLong()
        playTrack(track, position)
    }

    override fun play() = onMain {
        // With no current track, play selects the first one. It returns silently on an empty list
        // or a failed load, because select has already sent onError.
        if (state.currentTrack == null && (getPlaylist().isEmpty() || !select(0, false))) return@onMain
        // After stop the current track is kept but unprepared, so play prepares it again.
        if (!prepared && !prepareCurrent()) return@onMain
        start()
    }

    override fun resume() = play()

    /**
     * Only a playing track is paused and reported; the runnable runs in every case, after the
     * pause.
     */
    override fun pause(pauseReason: PauseReason?, runnable: Runnable?) = onMain {
        if (state.playState.isPlaying) {
            media?.pause()
            state.playState = PlayState.PAUSED
            val track = state.currentTrack
            if (track != null) notifyListeners { it.onTrackRemoved(this, state.currentTrackPosition, track) }
        }
        runnable?.run()
    }

    /**
     * Keeps the list and the current track, so a later play starts the same track from the
     * beginning.
     */
    override fun stop() = onMain {
        release()
        state.playState = PlayState.STOPPED
        notifyListeners { it.onPlayerPrepared(this) }
    }

    override fun reset() = onMain {
        release()
        synchronized(state) { state.clear() }
        notifyListeners { it.onPlayerPrepared(this) }
    }

    /** Loads the current track again from its url, keeping its place when it was playing. */
    override fun refresh() = onMain {
        if (state.currentTrack == null) return@onMain
        val wasPlaying = state.playState.isPlaying
        // The position is read before release, because getPosition needs the prepared MediaPlayer;
        // prepareCurrent then seeks back to it.
        startPosition = getPosition()
        release()
        if (prepareCurrent() && wasPlaying) start()
    }

    override fun setSleepTimer(timeMs: Long) {
        // Each call posts its own pause, timeMs from now.
        main.postDelayed({ pause(PauseReason.USER, null) }, timeMs)
    }

    override fun seekTo(time: Long) = onMain {
        // Before prepare, the time is stored and applied once prepare succeeds.
        if (prepared) media?.seekTo(time.toInt()) else startPosition = time
    }

    override fun setStartPosition(position: Long) {
        startPosition = position
    }

    override fun playNext() = onMain {
        val next = nextAfter(state.currentTrackPosition, getPlaylist().size)
        val size = getPlaylist().size
        // Past the end, the list wraps to 0 only with LoopMode.LIST. With 3 tracks, current 2 and
        // no shuffle, next is 3, which gives 0 under LIST and an error otherwise. LoopMode.TRACK
        // does not hold playNext on the same track.
        val index = if (next < size) next else if (state.repeatState == LoopMode.LIST && size > 0) 0 else -1
        if (index < 0) {
            notifyListeners { it.onError(this, PlayerException("No next track")) }
        } else if (select(index, true)) {
            start()
        }
    }

    override fun playPrevious() = onMain {
        // Past the first seconds of a track, "previous" starts it again.
        val index = if (getPosition() > 3000 || state.currentTrackPosition <= 0) maxOf(state.currentTrackPosition, 0)
        else state.currentTrackPosition - 1
        // At 5000 ms on track 2 it restarts track 2, at 1000 ms it goes to track 1, and on track 0
        // it restarts track 0.
        if (getPlaylist().isNotEmpty() && select(index, true)) start()
    }

    override fun setSpeed(speed: Float) = onMain {
        state.speed = speed
        // When the track is not playing, start applies state.speed later.
        if (prepared && state.playState.isPlaying) media?.playbackParams = PlaybackParams().setSpeed(speed)
        notifyListeners { it.onSpeedChanged(this, speed) }
    }

    override fun setVolume(volume: Float) = onMain {
        state.volume = volume
        // prepareCurrent applies state.volume to each new MediaPlayer, and a volume of 0 makes
        // isMuted true.
        media?.setVolume(volume, volume)
        notifyListeners { it.onVolumeChanged(this, volume) }
    }

    override fun setLoopMode(loopMode: LoopMode) = onMain {
        state.repeatState = loopMode
        notifyListeners { it.onLoopModeChanged(this, loopMode) }
    }

    /**
     * LoopMode.LIST can only be set through setLoopMode.
     */
    override fun setRepeat(repeat: Boolean) = setLoopMode(if (repeat) LoopMode.TRACK else LoopMode.NONE)

    override fun setShuffleEnabled(shuffle: Boolean) = onMain {
        state.shuffled = shuffle
        notifyListeners { it.onPlayingChanged(this, shuffle) }
    }

    override fun setPlayerMode(playerMode: PlayerMode) = onMain {
        state.playerMode = playerMode
        notifyListeners { it.onPlayerModeChanged(this, playerMode) }
    }

    override fun addListener(listener: AudioPlayerListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AudioPlayerListener) {
        listeners.remove(listener)
    }

    // endregion

    /** Makes the track at [index] the current one and loads it; false when it can't be loaded. */
    private fun select(index: Int, byUser: Boolean): Boolean {
        // An index outside the list returns false and leaves the state unchanged. byUser is passed
        // as onTrackStateChanged's isPlaying argument.
        val track = getPlaylist().getOrNull(index) ?: return false
        release()
        state.currentTrack = track
        state.currentTrackPosition = index
        state.playState = PlayState.STOPPED
        notifyListeners { it.onTrackStateChanged(this, index, track, byUser) }
        return prepareCurrent()
    }

    private fun prepareCurrent(): Boolean {
        val track = state.currentTrack ?: return false
        return try {
            // media is assigned before setDataSource, so release in the catch frees this
            // MediaPlayer if setup fails.
            val player = MediaPlayer()
            media = player
            player.setDataSource(track.url)
            player.setOnCompletionListener { onComplete() }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            player.setOnErrorListener { _, what, extra ->
                notifyListeners { it.onError(this, PlayerException("MediaPlayer error $what/$extra")) }
                true
            }
            player.setVolume(state.volume, state.volume)
            // Blocks the main thread until the source is ready.
            player.prepare()
            prepared = true
            if (startPosition > 0) player.seekTo(startPosition.toInt())
            startPosition = 0
            true
        } catch (e: Exception) {
            // Clears media and prepared but keeps startPosition for the next attempt.
            release()
            notifyListeners { it.onError(this, PlayerException("Can't play ${track.trackId()}: ${e.message}")) }
            false
        }
    }

    private fun start() {
        val track = state.currentTrack ?: return
        // Sets the speed on every start, including a resume.
        if (!prepared) return
        media?.playbackParams = PlaybackParams().setSpeed(state.speed)
        media?.start()
        state.playState = PlayState.PLAYING
        notifyListeners { it.onTrackAdded(this, state.currentTrackPosition, track) }
    }

    private fun onComplete() {
        // MediaPlayer calls back on the looper of the thread that created it, which here is the
        // main thread.
        val track = state.currentTrack ?: return
        val index = state.currentTrackPosition
        notifyListeners { it.onTrackChanged(this, index, track) }
        val size = getPlaylist().size
        val next = nextAfter(index, size)
        when {
            // LoopMode.TRACK replays the same prepared track from 0. Otherwise the next track
            // plays, or with LIST the list wraps to the first track. With NONE at the end, play
            // stops.
            state.repeatState == LoopMode.TRACK -> {
                media?.seekTo(0)
                start()
            }
            next < size -> if (select(next, false)) start()
            state.repeatState == LoopMode.LIST && size > 0 -> if (select(0, false)) start()
            else -> {
                state.playState = PlayState.STOPPED
                notifyListeners { it.onPlayerReleased(this) }
            }
        }
    }

    /** The track after [index]: with shuffle on, a random other one of the list; else the next in order. */
    private fun nextAfter(index: Int, size: Int): Int =
        if (state.shuffled && size > 1) (index + 1 + Random.nextInt(size - 1)) % size else index + 1

    private fun release() {
        media?.release()
        media = null
        // Once prepared is false, getPosition and getBufferProgress read 0 until the next
        // successful prepare.
        prepared = false
    }
}
