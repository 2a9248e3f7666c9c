/*
 * Delivers a progress value to a listener through onTrackProgress, along with the player obtained
 * from outer, the source and the track. One instance gives every listener it is invoked with the
 * same values.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/**
 *  Сообщает слушателю о прогрессе воспроизведения трека.
 */
internal class PlayProgressNotifier(private val outer: TrackPlayerListenerImpl, private val source: Source, private  val track: AudioMsgTrack,
                                             private val playProgress: Float) :
    ((MediaPlayerListener) -> Unit) {
    /**
     * playProgress is forwarded exactly as given, with no range check or scaling here.
     */
    fun notifyPlayProgressChanged(listener: MediaPlayerListener) {
        listener.onTrackProgress(outer.getPlayer(), source, track, playProgress)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyPlayProgressChanged(listener)
    }
}
