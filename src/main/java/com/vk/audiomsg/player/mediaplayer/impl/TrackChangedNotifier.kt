/*
 * Reports a track change to a listener, which receives it through onTrackStarted along with the
 * player from outer, the source and the new track. The source and track are fixed for each
 * instance.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/**
 *  Сообщает слушателю о смене трека.
 */
internal class TrackChangedNotifier(private val outer: TrackPlayerListenerImpl,
                                             private val source: Source, private val track: AudioMsgTrack) :
    ((MediaPlayerListener) -> Unit) {

    fun notifyTrackChanged(listener: MediaPlayerListener) {
        listener.onTrackStarted(outer.getPlayer(), source, track)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyTrackChanged(listener)
    }
}
