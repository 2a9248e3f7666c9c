/*
 * Forwards a new playback speed to a listener through onSpeedChanged, together with the player
 * from outer and the source. The speed is fixed at construction, and no track is passed.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.Speed
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/*
    Сообщает слушателю о смене скорости воспроизведения.
 */
internal class SpeedChangedNotifier(private val outer: TrackPlayerListenerImpl,
                                             private val source: Source, private val speed: Speed) :
    ((MediaPlayerListener) -> Unit) {
    fun notifySpeedChanged(listener: MediaPlayerListener) {
        listener.onSpeedChanged(outer.getPlayer(), source, speed)
    }

    override fun invoke(listener: MediaPlayerListener) {
        notifySpeedChanged(listener)
    }
}
