/*
 * Keeps a window of audio message tracks prefetched, starting at the player's current track and
 * covering up to limitSupplier() tracks. The window is computed once on attach and again from the
 * listener each time a track starts. Both paths go through updatePrefetch under the plugin's lock,
 * which also guards the remembered window in prefetchedTracks. Every prefetch and cancel call
 * carries the same source and tag.
 */
package com.vk.audiomsg.player.plugins

import androidx.annotation.GuardedBy
import com.vk.audiomsg.player.AudioMsgPlayer
import com.vk.audiomsg.player.AudioMsgPlayerPlugin
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.PrefetchTag
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.utils.BaseAudioMsgPlayerListener
import kotlin.math.min

class PrefetchByTrackListUpdatePlugin(
    private val enabledSupplier: () -> Boolean,
    private val limitSupplier: () -> Int
) : AudioMsgPlayerPlugin {

    companion object {
        /**
         * Shared by all instances; its toString gives the label that marks these requests as
         * coming from this plugin.
         */
        private val prefetchSource = object : Source {
            override fun toString(): String {
                return "PREFETCH_BY_TRACKLIST_UPDATE"
            }
        }
    }


    private val listener = TrackListListener()
    private val prefetchTag = PrefetchTag()

    @GuardedBy("this")
    private var prefetchedTracks: List<AudioMsgTrack> = emptyList()

    override fun onAttach(player: AudioMsgPlayer) {
        // The listener is registered under the lock, so a track-start callback on another thread
        // waits until the initial update is finished; the lock is reentrant, so the nested
        // synchronized in updatePrefetch does not block.
        synchronized(this) {
            player.addListener(listener)
            updatePrefetch(player)
        }
    }

    private fun updatePrefetch(player: AudioMsgPlayer) {
        synchronized(this) {
            val enabled = enabledSupplier()
            val limit = limitSupplier()
            // The suppliers are read on every update, so the setting can change at runtime;
            // returning here keeps the earlier window in prefetchedTracks and cancels nothing.
            if (!enabled || limit <= 0) {
                return
            }

            val tracks = player.tracks
            val currentTrack = player.currentTrack

            if (tracks.isEmpty() || currentTrack == null) {
                return
            }

            val currentTrackIndex = tracks.indexOf(currentTrack)
            // If the current track is not in the list, nothing is prefetched or cancelled.
            if (currentTrackIndex >= 0) {
                // For example, with 5 tracks, current index 3 and limit 3, the window is
                // subList(3, min(6, 5)), which holds indices 3 and 4; the current track is always
                // first.
                val playingAndPreloadTracks =
                    tracks.subList(currentTrackIndex, min(currentTrackIndex + limit, tracks.size))

                val tracksToPrefetch = prefetchedTracks.union(playingAndPreloadTracks)
                player.prefetch(prefetchSource, prefetchTag, tracksToPrefetch)

                // Cancels the previously prefetched tracks outside the current window, so tracks that fell
                // out of the window stop prefetching.
                player.cancelPrefetch(
                    prefetchSource,
                    prefetchTag,
                    prefetchedTracks - playingAndPreloadTracks
                )

                prefetchedTracks = playingAndPreloadTracks
            }
        }
    }

    private inner class TrackListListener : BaseAudioMsgPlayerListener() {
        override fun onTrackStarted(player: AudioMsgPlayer, source: Source, track: AudioMsgTrack) {
            updatePrefetch(player)
        }
    }
}
