/*
 * Tells a listener about a track resource by calling onTrackPrefetched with the player from outer,
 * the source, the track and its Uri.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import android.net.Uri
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/**
 *  Сообщает слушателю о завершении загрузки ресурса трека.
 */
internal class ResourceLoadCompleteNotifier(private val outer: TrackPlayerListenerImpl,
                                                     private val source: Source,
                                                     private val track: AudioMsgTrack,
                                                     private val resource: Uri) :
    ((MediaPlayerListener) -> Unit) {
    /**
     * Source, track and Uri are captured at construction, so every listener reached by one
     * instance gets identical arguments; only the player is looked up again on each call.
     */
    fun notifyResourceLoadComplete(listener: MediaPlayerListener) {
        listener.onTrackPrefetched(outer.getPlayer(), source, track, resource)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyResourceLoadComplete(listener)
    }

}
