/*
 * Puts a single audio message player behind a locked front that builds its media player, file
 * loader, cache manager and prefetch delegate lazily into a shared PlayerState. Most public
 * commands and getters check the released flag, call initialize on first use and forward to the
 * current parts while holding this object's monitor, so callers need no setup step. Events from
 * the media player, the prefetch delegate and each file loader are passed on the main thread to
 * the listener lists, with this player put in place of the inner player. resume moves to a new
 * cache folder id and a new media player rebuilt from the old one's state, and submits the old
 * parts to a SourceSwitchTask on the player executor. release submits them the same way but leaves
 * no-op parts behind.
 */
package com.vk.audiomsg.player.impl

import android.content.Context
import android.net.Uri
import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.vk.audiomsg.player.AudioMsgPlayer
import com.vk.audiomsg.player.AudioMsgPlayerListener
import com.vk.audiomsg.player.AudioMsgPlayerPlugin
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.PrefetchTag
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.Sources
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.Speed
import com.vk.audiomsg.player.fileloader.impl.DefaultFileLoader
import com.vk.audiomsg.player.fileloader.impl.LoadEventListener
import com.vk.audiomsg.player.i.FileLoader
import com.vk.audiomsg.player.i.b.NoOpFileLoader
import com.vk.audiomsg.player.j.MediaPlayer
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.j.c.NoOpMediaPlayer
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer
import com.vk.audiomsg.player.trackplayer.impl.DefaultTrackPlayer
import com.vk.audiomsg.player.utils.NoOpFileCacheManager
import com.vk.core.util.ThreadUtils
import common.media.cache.file.FileCacheManager
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

/**
 * Default implementation of [AudioMsgPlayer].
 *
 * The media player, the file loader and the cache manager are created lazily
 * on first use, see [initialize].
 */

class DefaultAudioMsgPlayer internal constructor(
    private val context: Context,
    private val ownerId: String,
    private val cacheDir: File,
    private val extraFiles: Collection<File>,
    private val cacheManagerFactory: (File) -> FileCacheManager,
    private val plugins: Collection<AudioMsgPlayerPlugin>,
    private val eventCallback: (StateCallback) -> Unit,
    private val playerExecutor: ExecutorService,
    private val loadExecutor: ExecutorService
) : AudioMsgPlayer {

    /**
     * initialize compares this against the stored config version; on a mismatch the stored cache
     * id is cleared, so a new folder id is generated and cleanCacheDir later deletes the folders
     * kept under the old id.
     */
    companion object {
        const val VERSION: Int = 2
    }

    /**
     * postStateCallback passes an implementation to eventCallback; the adapter below runs its
     * deferred work only from onReady and ignores onReleased.
     */
    interface StateCallback {
        fun onReady()
        fun onReleased()
    }

    /**
     * Holds the persisted version, cache folder id and speed that initialize, resume and setSpeed
     * read and write; it is built from the context and ownerId.
     */
    private val config: PlayerConfig = PlayerConfig(context, ownerId)

    /**
     * Copy-on-write, so relays can iterate on the main thread while addListener and removeListener
     * change it from other threads; each forEach walks a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<AudioMsgPlayerListener>()

    /**
     * Written by addLoadListener without the lock; the copy-on-write list keeps that change
     * consistent with iteration in LoadEventRelay.
     */
    private val loadListeners = CopyOnWriteArrayList<FileLoadListener>()

    /**
     * One relay instance is added to every player built by createMediaPlayer and removed from the
     * outgoing player in resume and release, so a handed-over player's events stop reaching
     * listeners.
     */
    private val mediaListener = MediaPlayerRelay()

    /**
     * Starts with no-op parts and both flags false; every read or swap of its parts happens inside
     * synchronized(this).
     */
    @GuardedBy("this")
    private val state = PlayerState(
        NoOpMediaPlayer(),
        PrefetchDelegate(NoOpFileLoader(), null),
        NoOpFileCacheManager(),
        false,
        false
    )

    /**
     * Each getter here follows one pattern: it throws IllegalStateException after release, runs
     * initialize if needed and reads the current media player under the lock, so a simple read may
     * be the call that builds the player.
     */
    override val isPlaying: Boolean @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.isPlaying
    }

    override val isPaused: Boolean @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.isPaused
    }

    override val isMuted: Boolean @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.isMuted
    }

    override val volume: Float @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.volume
    }

    override val speed: Speed @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.speed
    }

    override val currentTrack: AudioMsgTrack? @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.currentTrack
    }

    override val tracks: List<AudioMsgTrack> @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.tracks
    }

    override val isPrepared: Boolean @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.isPrepared
    }

    override val isBuffering: Boolean @AnyThread get() = synchronized(this) {
        if (state.isReleased) throw IllegalStateException("Player is released")
        if (!state.isInitialized) initialize()
        state.mediaPlayer.isBuffering
    }

    /**
     * Unlike the other commands, the work does not run now: it is wrapped in a
     * StateCallbackAdapter and handed to eventCallback, and runs only when onReady is called. The
     * released check and any exception therefore happen on that later call's thread.
     */
    @AnyThread
    override fun play(source: Source) {
        postStateCallback {
            synchronized(this) {
                if (state.isReleased) throw IllegalStateException("Player is released")
                if (!state.isInitialized) initialize()

                state.mediaPlayer.play(source)
            }
        }
    }

    @AnyThread
    override fun pause(source: Source) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.mediaPlayer.pause(source)
        }
    }

    /**
     * The monitor is reentrant, so the nested isPlaying, pause and play calls take it again;
     * reading isPlaying and pausing happen under one hold. The play branch still goes through
     * eventCallback and runs later.
     */
    @AnyThread
    override fun playOrPause(source: Source) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            if (isPlaying) {
                pause(source)
            } else {
                play(source)
            }
        }
    }

    /**
     * progress is passed on unchanged; no range is checked at this level.
     */
    @AnyThread
    override fun seekTo(source: Source, progress: Float) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.mediaPlayer.seekTo(source, progress)
        }
    }

    /**
     * Stopping clears the track list; unlike release, the player stays usable.
     */
    @AnyThread
    override fun stop(source: Source) {
        setTracks(source, emptyList())
    }

    /**
     * Stops and drops every prefetch.
     */
    @AnyThread
    override fun reset(source: Source) {
        // Stop runs first and cancelAllPrefetch second; each takes the lock on its own and throws
        // once released.
        stop(source)
        cancelAllPrefetch(source)
    }

    @AnyThread
    override fun setVolume(source: Source, volume: Float) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.mediaPlayer.setVolume(source, volume)
        }
    }

    @AnyThread
    override fun setSpeakerType(source: Source, type: SpeakerType) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.mediaPlayer.setSpeakerType(source, type)
        }
    }

    @AnyThread
    override fun setSpeed(source: Source, speed: Speed) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            // Persist the speed so that it is restored on the next initialization.
            config.speed = speed
            state.mediaPlayer.setSpeed(source, speed)
        }
    }

    @AnyThread
    override fun setTrack(source: Source, track: AudioMsgTrack) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.mediaPlayer.setTrack(source, track)
        }
    }

    /**
     * stop and release also go through here, and an empty list is how they clear the tracks.
     */
    @AnyThread
    override fun setTracks(source: Source, tracks: List<AudioMsgTrack>) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.mediaPlayer.setTracks(source, tracks)
        }
    }

    /**
     * Neither listener method checks the released flag, so listeners can be added or removed after
     * release.
     */
    @AnyThread
    override fun addListener(listener: AudioMsgPlayerListener) {
        synchronized(this) {
            listeners.add(listener)
        }
    }

    @AnyThread
    override fun removeListener(listener: AudioMsgPlayerListener) {
        synchronized(this) {
            listeners.remove(listener)
        }
    }

    /**
     * The delegate was built with the current file loader; its results come back through
     * PrefetchRelay. After resume, prefetches go to the new delegate.
     */
    @AnyThread
    override fun prefetch(
        source: Source,
        tag: PrefetchTag,
        tracks: Collection<AudioMsgTrack>
    ) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.prefetchDelegate.prefetch(source, tag, tracks)
        }
    }

    @AnyThread
    override fun cancelPrefetch(
        source: Source,
        tag: PrefetchTag,
        tracks: Collection<AudioMsgTrack>
    ) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.prefetchDelegate.cancelPrefetch(source, tag, tracks)
        }
    }

    @AnyThread
    override fun release(source: Source) {
        // This clears the track list and marks the player as released, so later calls throw. The
        // media player, prefetches and cache are handed to a task on the player executor, as
        // resume does, and the state keeps none of them.
        setTracks(source, emptyList())
        // setTracks runs before isReleased is set, so it still passes the released check. A second
        // release throws from setTracks. On a player never used before, that call builds the parts
        // first, and they are then handed over.
        synchronized(this) {
            state.isReleased = true
            // The relay is detached before the handover, so the outgoing player's later events do
            // not reach listeners.
            state.mediaPlayer.removeListener(mediaListener)
            playerExecutor.submit(
                SourceSwitchTask(
                    state.prefetchDelegate,
                    state.mediaPlayer,
                    state.fileCacheManager,
                    this,
                    source
                )
            )
            // The no-op replacements drop this object's references; only the submitted task holds
            // the old parts from here on.
            state.mediaPlayer = NoOpMediaPlayer()
            state.prefetchDelegate = PrefetchDelegate(NoOpFileLoader(), null)
            state.fileCacheManager = NoOpFileCacheManager()
        }
    }

    /**
     * Not locked and not checked against release; the listener receives load events from every
     * file loader created after this call and from existing loaders too, since all relays read
     * this one list.
     */
    @AnyThread
    fun addLoadListener(listener: FileLoadListener) {
        loadListeners += listener
    }

    /**
     * Returns early once initialized and does not check isReleased; after release the flag stays
     * true, so this does nothing. Steps run in a fixed order because createCacheManager reads
     * config.cacheId, which must be final before the cache manager, loader and player are built.
     */
    @AnyThread
    fun initialize() {
        synchronized(this) {
            if (state.isInitialized) return

            // A config stored by another version is reset.
            if (config.version != VERSION) {
                config.cacheId = ""
                config.version = VERSION
            }

            // Assign a cache folder id if none is stored yet.
            if (config.cacheId.isEmpty()) {
                val id = generateId()
                config.cacheId = id
            }

            val cacheManager = createCacheManager()
            val fileLoader = createFileLoader(cacheManager)

            state.mediaPlayer = createMediaPlayer(fileLoader).apply {
                // The saved speed is applied with restoreSource because no caller source exists at
                // this point.
                setSpeed(Sources.INSTANCE.restoreSource, config.speed)
            }
            state.prefetchDelegate = createPrefetchDelegate(fileLoader)
            state.fileCacheManager = cacheManager
            // The flag is set last and inside the lock, so other threads see it only together with
            // the new parts.
            state.isInitialized = true

            // The cleanup and plugin attachment run on the player executor after the lock is
            // released. cleanCacheDir reads config.cacheId when it runs, not when it is submitted.
            playerExecutor.submit {
                cleanCacheDir()
                attachPlugins()
            }
        }
    }

    /**
     * The new cacheId is set before createCacheManager below, so the new player caches into a new
     * folder. The old folder stays with the parts that are handed over.
     */
    @AnyThread
    override fun resume(source: Source) {
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            config.cacheId = generateId()

            // Copy the tracks and properties of the old player to restore them on the new one.
            val oldPlayer = state.mediaPlayer
            val oldDelegate = state.prefetchDelegate
            val oldCacheManager = state.fileCacheManager

            // The snapshot is taken before the handover, because once submitted, the task on the
            // player executor may use the old player at the same time.
            val cachedTracks = oldPlayer.tracks
            val cachedTrack = oldPlayer.currentTrack
            val cachedVolume = oldPlayer.volume
            val cachedSpeed = oldPlayer.speed
            val cachedSpeakerType = oldPlayer.speakerType
            val cachedProgress = oldPlayer.progress

            // We have to clear registered listeners from this player.
            oldPlayer.removeListener(mediaListener)

            // The old player, delegate and cache manager are handed over
            // to a task on the player executor.
            playerExecutor.submit(
                SourceSwitchTask(
                    oldDelegate,
                    oldPlayer,
                    oldCacheManager,
                    this,
                    source
                )
            )

            // Create a new player state.
            val newCacheManager = createCacheManager()
            val newFileLoader = createFileLoader(newCacheManager)
            // Restore order is tracks, current track, volume, speed, speaker type, then seekTo
            // last, so the saved progress applies to the restored current track. The player
            // already has mediaListener attached by createMediaPlayer.
            val newPlayer = createMediaPlayer(newFileLoader).apply {
                setTracks(source, cachedTracks)
                cachedTrack?.let { setTrack(source, it) }
                setVolume(source, cachedVolume)
                setSpeed(source, cachedSpeed)
                setSpeakerType(source, cachedSpeakerType)
                seekTo(source, cachedProgress)
            }
            state.mediaPlayer = newPlayer
            state.prefetchDelegate = createPrefetchDelegate(newFileLoader)
            state.fileCacheManager = newCacheManager
        }
    }

    @AnyThread
    override fun cancelAllPrefetch(source: Source) {
        // Like prefetch, this reaches only the current delegate; prefetches held by a delegate
        // handed over in resume are not touched here.
        synchronized(this) {
            if (state.isReleased) throw IllegalStateException("Player is released")
            if (!state.isInitialized) initialize()

            state.prefetchDelegate.cancelAll(source)
        }
    }

    /**
     * Runs on the player executor, so each plugin's onAttach gets this player off the caller's
     * thread; any call a plugin makes back into the player takes the lock.
     */
    private fun attachPlugins() {
        plugins.forEach { it.onAttach(this) }
    }

    /**
     * The operations run only if the receiver of eventCallback calls onReady on the adapter;
     * onReleased discards them.
     */
    private fun postStateCallback(operations: () -> Unit) {
        val callback = StateCallbackAdapter(
            operations = operations
        )

        eventCallback(callback)
    }

    /**
     * Deletes every entry in cacheDir except the folder named by the current cacheId, then every
     * extra file. For example, with folders A and B and cacheId B, only A is deleted. listFiles
     * returns null if cacheDir is missing or unreadable, and then nothing there is removed.
     */
    @WorkerThread
    private fun cleanCacheDir() {
        val localCacheDir = File(cacheDir, config.cacheId)

        cacheDir.listFiles()
            ?.filter { it != localCacheDir }
            ?.forEach { dir -> dir.deleteIfExists() }

        extraFiles.forEach { it.deleteIfExists() }
    }

    /**
     * A SecurityException is ignored; other throwables go to ThreadUtils.handleException and are
     * not rethrown, so one failing entry does not stop the caller's loop.
     */
    private fun File.deleteIfExists() {
        try {
            // `deleteRecursively` does not throw exception
            // if we try to call it on non-existing file.
            deleteRecursively()
        } catch (e: SecurityException) {
            // Deletion is not permitted.
        } catch (e: Throwable) {
            // Some other unexpected exceptions.
            ThreadUtils.handleException(e)
        }
    }

    /**
     * A random UUID string is never empty, so the isEmpty check in initialize does not repeat the
     * assignment.
     */
    private fun generateId(): String {
        return UUID.randomUUID().toString()
    }

    private fun createCacheManager(): FileCacheManager {
        val folder = File(cacheDir, config.cacheId)

        return cacheManagerFactory(folder)
    }

    /**
     * The track player factory captures fileLoader, so each DefaultTrackPlayer this media player
     * creates loads through that loader and its cache manager.
     */
    private fun createMediaPlayer(fileLoader: FileLoader): MediaPlayer {
        val player = DefaultMediaPlayer(context) { DefaultTrackPlayer(context, fileLoader) }

        player.addListener(mediaListener)

        return player
    }

    /**
     * Each delegate gets its own PrefetchRelay, and all of them forward to the shared listeners
     * list.
     */
    private fun createPrefetchDelegate(fileLoader: FileLoader): PrefetchDelegate {
        return PrefetchDelegate(
            fileLoader,
            PrefetchRelay()
        )
    }

    /**
     * Loads run on loadExecutor. Each loader gets its own LoadEventRelay that writes to the shared
     * loadListeners list, so load listeners survive resume.
     */
    private fun createFileLoader(fileCacheManager: FileCacheManager): FileLoader {
        return DefaultFileLoader(
            fileCacheManager,
            loadExecutor,
            LoadEventRelay()
        )
    }

    /**
     * Each callback asserts the main thread, then forwards to every listener with this player as
     * the sender. A batch removal reaches listeners as onTracksPrefetchCancelled.
     */
    @MainThread
    private inner class PrefetchRelay : PrefetchDelegateListener {

        override fun onPrefetched(source: Source, track: AudioMsgTrack, file: Uri) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackPrefetched(this@DefaultAudioMsgPlayer, source, track, file) }
        }

        override fun onPrefetchRemoved(source: Source, track: AudioMsgTrack, file: Uri) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackFileReady(this@DefaultAudioMsgPlayer, source, track, file) }
        }

        override fun onPrefetchFailed(source: Source, track: AudioMsgTrack, file: Uri, e: Throwable) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackPrefetchFailed(this@DefaultAudioMsgPlayer, source, track, file, e) }
        }

        override fun onTracksPrefetched(source: Source, tracks: Collection<AudioMsgTrack>) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTracksPrefetched(this@DefaultAudioMsgPlayer, source, tracks) }
        }

        override fun onTracksPrefetchRemoved(source: Source, tracks: Collection<AudioMsgTrack>) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTracksPrefetchCancelled(this@DefaultAudioMsgPlayer, source, tracks) }
        }
    }

    /**
     * Every event is forwarded with this player in place of the inner MediaPlayer argument, which
     * is dropped, so listeners never see which inner player fired it. onTrackFileReady reaches
     * listeners as onTrackUriChanged.
     */
    private inner class MediaPlayerRelay : MediaPlayerListener {

        @MainThread
        override fun onPlayStarted(player: MediaPlayer, source: Source) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onPlayStarted(this@DefaultAudioMsgPlayer, source) }
        }

        @MainThread
        override fun onTrackStarted(player: MediaPlayer, source: Source, track: AudioMsgTrack) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackStarted(this@DefaultAudioMsgPlayer, source, track) }
        }

        @MainThread
        override fun onTrackStopped(player: MediaPlayer, source: Source, track: AudioMsgTrack) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackStopped(this@DefaultAudioMsgPlayer, source, track) }
        }

        @MainThread
        override fun onTrackCompleted(player: MediaPlayer, source: Source, track: AudioMsgTrack) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackCompleted(this@DefaultAudioMsgPlayer, source, track) }
        }

        @MainThread
        override fun onTrackSeeked(player: MediaPlayer, source: Source, track: AudioMsgTrack) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackSeeked(this@DefaultAudioMsgPlayer, source, track) }
        }

        @MainThread
        override fun onVolumeChanged(player: MediaPlayer, source: Source, volume: Float) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onVolumeChanged(this@DefaultAudioMsgPlayer, source, volume) }
        }

        @MainThread
        override fun onSpeedChanged(player: MediaPlayer, source: Source, speed: Speed) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onSpeedChanged(this@DefaultAudioMsgPlayer, source, speed) }
        }

        @MainThread
        override fun onSpeakerTypeChanged(
            player: MediaPlayer,
            source: Source,
            type: SpeakerType
        ) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onSpeakerTypeChanged(this@DefaultAudioMsgPlayer, source, type) }
        }

        @MainThread
        override fun onTracksChanged(
            player: MediaPlayer,
            source: Source,
            tracks: List<AudioMsgTrack>
        ) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTracksChanged(this@DefaultAudioMsgPlayer, source, tracks) }
        }

        @MainThread
        override fun onTrackFileReady(
            player: MediaPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri
        ) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackUriChanged(this@DefaultAudioMsgPlayer, source, track, uri) }
        }

        @MainThread
        override fun onTrackPrefetched(
            player: MediaPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri
        ) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackPrefetched(this@DefaultAudioMsgPlayer, source, track, uri) }
        }

        @MainThread
        override fun onTrackPaused(player: MediaPlayer, source: Source, track: AudioMsgTrack) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackPaused(this@DefaultAudioMsgPlayer, source, track) }
        }

        @MainThread
        override fun onTrackProgress(
            player: MediaPlayer,
            source: Source,
            track: AudioMsgTrack,
            progress: Float
        ) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackProgress(this@DefaultAudioMsgPlayer, source, track, progress) }
        }

        @MainThread
        override fun onTrackLoadFailed(
            player: MediaPlayer,
            source: Source,
            track: AudioMsgTrack,
            uri: Uri,
            e: Throwable
        ) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackLoadFailed(this@DefaultAudioMsgPlayer, source, track, uri, e) }
        }

        @MainThread
        override fun onTrackError(player: MediaPlayer, source: Source, track: AudioMsgTrack, e: Throwable) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackError(this@DefaultAudioMsgPlayer, source, track, e) }
        }

        @MainThread
        override fun onTrackLoaded(player: MediaPlayer, source: Source, track: AudioMsgTrack, uri: Uri) {
            ThreadUtils.assertMainThread()

            listeners.forEach { it.onTrackLoaded(this@DefaultAudioMsgPlayer, source, track, uri) }
        }
    }

    /**
     * Forwards the loader's results, including sizes, connection speed and traffic source,
     * unchanged to each load listener after asserting the main thread.
     */
    @MainThread
    private inner class LoadEventRelay : LoadEventListener {

        override fun onLoaded(
            sourceUri: Uri,
            cacheFile: File,
            cacheSize: Long,
            requestSize: Long,
            connectionSpeed: Int,
            trafficSource: String
        ) {
            ThreadUtils.assertMainThread()

            loadListeners.forEach {
                it.onFileLoaded(
                    sourceUri = sourceUri,
                    cacheFile = cacheFile,
                    cacheSize = cacheSize,
                    requestSize = requestSize,
                    connectionSpeed = connectionSpeed,
                    trafficSource = trafficSource
                )
            }
        }

        override fun onLoadFailed(fileUri: Uri, tr: Throwable) {
            ThreadUtils.assertMainThread()

            loadListeners.forEach {
                it.onLoadFailed(fileUri, tr)
            }
        }
    }

    /**
     * Bridges postStateCallback to StateCallback: the deferred operations run once for each
     * onReady call, and nothing runs on onReleased.
     */
    @AnyThread
    private class StateCallbackAdapter(
        private val operations: () -> Unit
    ) : StateCallback {

        override fun onReady() {
            operations()
        }

        override fun onReleased() {
            // Do nothing.
        }
    }

    /**
     * Receives events from whichever file loaders exist, including loaders built by resume,
     * because each of them reports into the shared loadListeners list.
     */
    interface FileLoadListener {
        fun onFileLoaded(
            sourceUri: Uri,
            cacheFile: File,
            cacheSize: Long,
            requestSize: Long,
            connectionSpeed: Int,
            trafficSource: String
        )
        fun onLoadFailed(fileUri: Uri, tr: Throwable)
    }
}
