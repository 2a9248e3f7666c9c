/*
 * Reports a pause to a listener through onTrackPaused, passing the player from outer plus the
 * source and track fixed at construction. Its function type lets it serve as the action of
 * NotifyListenersAction.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/**
 *  Сообщает слушателю о паузе трека.
 */
internal class PauseNotifier(private val outer: TrackPlayerListenerImpl, private val source: Source, private val track: AudioMsgTrack) :
    ((MediaPlayerListener) -> Unit) {
    /**
     * The player is fetched from outer on each call; no player is stored in this class.
     */
    fun notifyPause(listener: MediaPlayerListener) {
        listener.onTrackPaused(outer.getPlayer(), source, track)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyPause(listener)
    }
}
