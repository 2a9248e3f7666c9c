/*
 * Passes a failed resource load to a listener through onTrackLoadFailed, carrying the player from
 * outer, the source, the track, the Uri and the throwable.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import android.net.Uri
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/**
 *  Сообщает слушателю об ошибке загрузки ресурса трека.
 */
internal class ResourceLoadErrorNotifier(private val outer: TrackPlayerListenerImpl,
                                                  private val source: Source, private val track: AudioMsgTrack,
                                                  private val resource: Uri, private val throwable: Throwable) :
    ((MediaPlayerListener) -> Unit) {
    /**
     * The throwable is handed over unchanged; nothing here catches, logs or rethrows it, and any
     * exception the listener throws propagates to the caller.
     */
    fun notifyResourceLoadError(listener: MediaPlayerListener) {
        listener.onTrackLoadFailed(outer.getPlayer(), source, track, resource, throwable)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyResourceLoadError(listener)
    }
}
