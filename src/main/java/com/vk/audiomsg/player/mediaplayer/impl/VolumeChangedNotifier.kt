/*
 * Forwards a volume value to a listener via onVolumeChanged, with the player from outer and the
 * source; no track is passed.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/*
    Сообщает слушателю о смене громкости.
 */
internal class VolumeChangedNotifier(private val outer: TrackPlayerListenerImpl,
                                              private val source: Source, private val volume: Float) :
    ((MediaPlayerListener) -> Unit) {


    /**
     * volume is passed exactly as given, with no clamping or range check here.
     */
    fun notifyVolumeChanged(listener: MediaPlayerListener) {
        listener.onVolumeChanged(outer.getPlayer(), source, volume)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyVolumeChanged(listener)
    }
}
