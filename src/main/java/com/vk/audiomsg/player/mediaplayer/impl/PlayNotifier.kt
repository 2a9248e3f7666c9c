package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/**
 *  Сообщает слушателю о начале воспроизведения трека.
 */
internal class PlayNotifier(private val outer: TrackPlayerListenerImpl,
                                     private val source: Source, private val track: AudioMsgTrack) :
    ((MediaPlayerListener) -> Unit) {
    /**
     * The source is fixed at construction, so every listener notified by this instance gets the
     * same one; the play-started event names no track.
     */
    fun notifyPlay(listener: MediaPlayerListener) {
        listener.onPlayStarted(outer.getPlayer(), source)
    }

    /**
     * One call handles a single listener, so the caller must invoke it once per registered
     * listener.
     */
    override fun invoke(listener: MediaPlayerListener) {
        notifyPlay(listener)
    }
}
