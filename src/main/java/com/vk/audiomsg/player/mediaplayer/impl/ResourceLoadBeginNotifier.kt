/*
 * Reports a track's resource Uri to a listener by calling onTrackFileReady with the player from
 * outer, the source and the track. The source, track and Uri are fixed when the notifier is
 * created.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import android.net.Uri
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/*
    Сообщает слушателю о начале загрузки ресурса трека.
 */
internal class ResourceLoadBeginNotifier(private val outer: TrackPlayerListenerImpl,
                                                  private val source: Source, private val track: AudioMsgTrack,
                                                  private val resource: Uri) :
    ((MediaPlayerListener) -> Unit) {
    fun notifyResourceLoadBegin(listener: MediaPlayerListener) {
        listener.onTrackFileReady(outer.getPlayer(), source, track, resource)
    }

    /**
     * Delegates to notifyResourceLoadBegin, so the notifier works wherever a listener action is
     * expected.
     */
    override fun invoke(listener: MediaPlayerListener) {
        notifyResourceLoadBegin(listener)
    }

}
