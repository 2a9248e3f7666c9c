/*
 * Keeps, for each tag, the set of tracks asked for, and loads newly added ones through the
 * FileLoader on one worker thread shared by every instance, so loads run one at a time in request
 * order. Cancelling removes tracks from the sets, and the worker skips any track no longer there
 * when its turn comes. All callbacks are posted to the main-thread handler in the order they were
 * produced.
 */
package com.vk.audiomsg.player.impl

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.GuardedBy
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.PrefetchTag
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.i.FileLoader
import java.util.concurrent.Executors

/**
 * Loads the files of tracks ahead of playback, grouped by tag, on a worker thread. Results go to
 * the listener on the main thread.
 */
internal class PrefetchDelegate(
    private val fileLoader: FileLoader,
    private val listener: PrefetchDelegateListener?
) {
    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Tracks stay in their set after loading, so asking again for the same tag and track loads
     * nothing.
     */
    @GuardedBy("this")
    private val tagged = HashMap<PrefetchTag, MutableSet<AudioMsgTrack>>()

    fun prefetch(source: Source, tag: PrefetchTag, tracks: Collection<AudioMsgTrack>) {
        val added = synchronized(this) {
            val set = tagged.getOrPut(tag) { LinkedHashSet() }
            // set.add returns false for tracks already held, so only new ones are queued.
            tracks.filter { set.add(it) }
        }
        if (added.isEmpty()) return
        executor.execute {
            val done = ArrayList<AudioMsgTrack>()
            for (track in added) {
                // A track cancelled while waiting is not loaded.
                if (synchronized(this) { tagged[tag]?.contains(track) != true }) continue
                try {
                    val file = fileLoader.loadFile(track.uri)
                    done += track
                    handler.post { listener?.onPrefetched(source, track, Uri.fromFile(file)) }
                } catch (e: Throwable) {
                    handler.post { listener?.onPrefetchFailed(source, track, track.uri, e) }
                }
            }
            // Posted after every per-track callback of this batch, so it arrives last; it lists
            // only the tracks that loaded.
            handler.post { listener?.onTracksPrefetched(source, done) }
        }
    }

    /**
     * Drops the given tracks from the tag: those still waiting are not loaded.
     */
    fun cancelPrefetch(source: Source, tag: PrefetchTag, tracks: Collection<AudioMsgTrack>) {
        val removed = synchronized(this) {
            // An unknown tag returns from cancelPrefetch with no callbacks.
            val set = tagged[tag] ?: return
            set.filter { it in tracks }.also { set.removeAll(it) }
        }
        notifyRemoved(source, removed)
    }

    fun cancelAll(source: Source) {
        val removed = synchronized(this) {
            // A track held under two tags is listed twice.
            tagged.values.flatten().also { tagged.clear() }
        }
        notifyRemoved(source, removed)
    }

    private fun notifyRemoved(source: Source, removed: List<AudioMsgTrack>) {
        if (removed.isEmpty()) return
        handler.post {
            removed.forEach { listener?.onPrefetchRemoved(source, it, it.uri) }
            listener?.onTracksPrefetchRemoved(source, removed)
        }
    }
}
