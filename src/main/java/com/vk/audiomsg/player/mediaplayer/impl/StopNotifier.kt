/*
 * Tells a listener that a track stopped by calling onTrackStopped with the player from outer, the
 * source and the track. Invoking it as a function does the same as calling notifyStop.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/*
    Сообщает слушателю об остановке трека.
 */
internal class StopNotifier(private val outer: TrackPlayerListenerImpl,
                                     private val source: Source, private val track: AudioMsgTrack) :
    ((MediaPlayerListener) -> Unit) {
    fun notifyStop(listener: MediaPlayerListener) {
        listener.onTrackStopped(outer.getPlayer(), source, track)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyStop(listener)
    }
}
