package com.vk.audiomsg.player.impl

import androidx.annotation.WorkerThread
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayer
import common.media.cache.file.FileCacheManager

/**
 * Retires the media player and prefetches that [DefaultAudioMsgPlayer.resume] replaced or
 * [DefaultAudioMsgPlayer.release] let go. Runs on the player executor, since stopping a media
 * player must not run on the main thread. The old cache folder is removed by the next cache
 * cleanup.
 */
internal class SourceSwitchTask(
    private val oldDelegate: PrefetchDelegate,
    private val oldPlayer: MediaPlayer,
    private val oldCacheManager: FileCacheManager,
    private val player: DefaultAudioMsgPlayer,
    private val source: Source
) : Runnable {

    @WorkerThread
    override fun run() {
        oldDelegate.cancelAll(source)
        oldPlayer.stop(source)
    }
}
