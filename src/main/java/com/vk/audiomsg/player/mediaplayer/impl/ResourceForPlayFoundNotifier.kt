/*
 * Forwards a resource Uri to a listener via onTrackLoaded, together with the source and track it
 * was built with. Its function type lets it be handed to NotifyListenersAction.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import android.net.Uri
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/*
    Сообщает слушателю, что ресурс для воспроизведения трека найден.
 */
internal class ResourceForPlayFoundNotifier(
    private val outer: TrackPlayerListenerImpl,
    private val source: Source,
    private val track: AudioMsgTrack,
    private val resource: Uri
) :
    ((MediaPlayerListener) -> Unit) {
    /**
     * outer.getPlayer() runs on each call, so every listener sees the player that outer returns at
     * that moment.
     */
    fun notifyResourceForPlayFound(listener: MediaPlayerListener) {
        listener.onTrackLoaded(
            outer.getPlayer(),
            source,
            track,
            resource
        )
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifyResourceForPlayFound(listener)
    }

}
