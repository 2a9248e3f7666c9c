/*
 * Caches MusicTrack objects fetched from the network, matching them by the part of a track prefix
 * before its first underscore. A lookup first finds which requested ids are missing, fetches only
 * those on the executor and blocks until they arrive. It then reads the matches back from the set
 * in the requested order. Every access to the set synchronizes on tracks.lock, while network
 * fetches run outside that lock.
 */
package com.vk.audioipc.core.network

import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy
import androidx.annotation.WorkerThread

import com.vk.api.audio.AudioGetById
import com.vk.api.base.ApiRequest
import com.vk.api.podcasts.GetPodcastList
import com.vk.api.podcasts.PodcastsGetEpisode
import com.vk.audioipc.core.MusicTracksCache
import com.vk.audioipc.core.ThreadSafeField
import com.vk.audioipc.core.exception.NetworkException
import com.vk.audioipc.core.exception.PlayerException
import com.vk.audioipc.core.exception.UnknownException
import com.vk.dto.music.MusicTrack
import com.vk.music.common.Music
import com.vk.music.utils.ThrowableUtils
import com.vk.music.player.PlayerMode

import io.reactivex.Observable

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

class NetworkMusicTracksCache(
    private val executor: ExecutorService,
    private val throwableUtils: ThrowableUtils
) : MusicTracksCache {

    /**
     * Holds the Future of the fetch in progress so that cancelCurrentRequest can interrupt it; it
     * is reset to null after a successful get.
     */
    @GuardedBy("this")
    private var currentRequest: Future<List<MusicTrack>>? = null
    private val tracks = ThreadSafeField<MutableSet<MusicTrack>>(mutableSetOf())

    @WorkerThread
    override fun getTrack(trackPrefix: String, mode: PlayerMode): MusicTrack {
        downloadAndCacheIfNeeded(listOf(trackPrefix), mode)
        val trackId = trackPrefix.substringBefore('_')
        synchronized(tracks.lock) {
            return tracks.value.firstOrNull { it.secureMid() == trackId }
                ?: throw PlayerException("Not find track in cache!")
        }
    }

    /**
     * Cancelling makes a blocked get() in fetchTracks throw CancellationException, which
     * fetchTracks wraps in a RuntimeException.
     */
    fun cancelCurrentRequest() {
        synchronized(this) {
            currentRequest?.cancel(true)
            currentRequest = null
        }
    }

    @AnyThread
    override fun addTrack(track: MusicTrack) {
        addTracks(listOf(track))
    }

    @AnyThread
    override fun addTracks(toAdd: List<MusicTrack>) {
        synchronized(tracks.lock) {
            tracks.value.addAll(toAdd)
        }
    }

    @WorkerThread
    override fun loadTracks(
        result: MutableList<MusicTrack>,
        trackPrefixes: List<String>,
        mode: PlayerMode,
        silent: Boolean
    ) {
        // A silent load first drops cached entries through clearCache, so the requested tracks are
        // fetched again rather than served from the set.
        if (silent) {
            clearCache(trackPrefixes)
        }
        downloadAndCacheIfNeeded(trackPrefixes, mode)
        collectCachedTracks(result, trackPrefixes)
    }

    /**
     * Cached ids are snapshotted under the lock, but the fetch runs after the lock is released, so
     * other callers can use the set during network I/O. When every prefix is already cached,
     * nothing is requested.
     */
    private fun downloadAndCacheIfNeeded(trackPrefixes: List<String>, mode: PlayerMode) {
        val cachedIds = synchronized(tracks.lock) { tracks.value.map { it.secureMid() } }
        trackPrefixes
            .toMutableList()
            .apply { removeAll { cachedIds.contains(it.substringBefore('_')) } }
            .takeIf { it.isNotEmpty() }
            ?.let { notCachedTracks ->
                addTracks(fetchTracks(notCachedTracks.toList(), mode))
            }
    }

    /**
     * The result follows the order of trackPrefixes, not the order in which tracks were fetched.
     * Prefixes with no cached match are skipped silently, a repeated prefix adds its track twice,
     * and an empty cache throws even when no prefixes were asked for.
     */
    private fun collectCachedTracks(result: MutableList<MusicTrack>, trackPrefixes: List<String>) {
        synchronized(tracks.lock) {
            val cache = tracks.value
            if (cache.isEmpty()) {
                throw PlayerException("Track's cache is empty")
            }
            result.clear()
            trackPrefixes.forEach { trackPrefix ->
                val trackId = trackPrefix.substringBefore('_')
                cache.firstOrNull { it.secureMid() == trackId }?.let { result.add(it) }
            }
        }
    }

    private fun requestTracks(
        tracksIds: List<String>,
        mode: PlayerMode
    ): Observable<List<MusicTrack>> {
        if (mode == PlayerMode.PODCAST) {
            return requestPodcastTracks(tracksIds)
        }
        return requestTracksByIds(tracksIds)
    }

    private fun clearCache(trackPrefixes: List<String>) {
        synchronized(tracks.lock) {
            val cacheTracksIds = tracks.value.map { it.secureMid() }
            val toRemove = trackPrefixes.map { it.substringBefore('_') }
            val removedTracksIds = cacheTracksIds.union(toRemove)
            tracks.value.removeAll { removedTracksIds.contains(it.secureMid()) }
        }
    }

    private fun requestTracksByIds(tracksIds: List<String>): Observable<List<MusicTrack>> {
        // Ids are sent in batches of at most 249, so 600 ids become requests of 249, 249 and 102.
        // merge emits each batch as it completes, so batch order is not preserved.
        val subsFiltered = tracksIds
            .chunked(249)
            .map { list ->
                AudioGetById(list)
                    .toObservable()
                    .map { it.toList() }
            }
        return Observable.merge(subsFiltered)
    }

    private fun fetchTracks(tracksPrefixes: List<String>, mode: PlayerMode): List<MusicTrack> {
        val tracks: MutableList<MusicTrack> = mutableListOf()
        // requestTracks is called before the try, so a parse failure in requestPodcastTracks
        // reaches the caller unwrapped.
        val task = ObservableFetchTask(requestTracks(tracksPrefixes, mode))
        currentRequest = executor.submit(task)
        try {
            tracks.addAll(currentRequest!!.get())
            currentRequest = null
        } catch (exe: ExecutionException) {
            // Failures inside the task arrive wrapped in ExecutionException. Its cause, normally
            // the NetworkException built by ObservableFetchTask, is rethrown as is.
            throw exe.cause ?: RuntimeException(throwableUtils.toSafeString(exe))
        } catch (exe: IOException) {
            throw NetworkException(throwableUtils.toSafeString(exe))
        } catch (exe: Exception) {
            throw RuntimeException(throwableUtils.toSafeString(exe))
        }
        return tracks
    }

    private fun requestPodcastTracks(tracksIds: List<String>): Observable<List<MusicTrack>> {
        // Only the last prefix is parsed: "12_34" gives ownerId 12 and audioId 34. A prefix
        // without an underscore is rejected, and non-numeric parts make toInt throw
        // NumberFormatException.
        val ids = tracksIds.last().split("_")
        if (ids.size == 1 || ids.isEmpty()) {
            throw UnknownException("can\'t parse ownerId and audioId from PODCAST secure mid")
        }
        val ownerId = ids[0].toInt()
        val audioId = ids[1].toInt()
        // A single id requests that one episode. With several ids, only the last one's owner and
        // audio id are used, with 30 as the third argument to GetPodcastList.
        return if (tracksIds.size == 1) {
            return PodcastsGetEpisode(ownerId, audioId)
                .toObservable()
                .map { listOf(it) }
        } else {
            return GetPodcastList(ownerId, audioId, 30)
                .toObservable()
                .map { it.toList() }
        }
    }

    /**
     * Runs on an executor thread and blocks there until the observable completes, flattening the
     * lists from all batches into one list.
     */
    private class ObservableFetchTask(private val observable: Observable<List<MusicTrack>>) :
        Callable<List<MusicTrack>> {

        private val throwableUtils: ThrowableUtils = Music.ThrowableUtilsProvider.get()

        override fun call(): List<MusicTrack> {
            val result: MutableList<MusicTrack> = mutableListOf()
            try {
                observable.blockingIterable().flatten().apply {
                    if (isEmpty()) {
                        throw NetworkException("Network return empty answer")
                    } else {
                        result.addAll(this)
                    }
                }
            } catch (exe: Throwable) {
                // Every failure, including the empty-answer check above, is rewrapped as a
                // NetworkException whose message joins the original message and the throwableUtils
                // string.
                throw NetworkException("${exe.message}\n${throwableUtils.toSafeString(exe)}")
            }
            return result
        }
    }
}
