/*
 * Reports a speaker type change to a listener via onSpeakerTypeChanged, with the player from
 * outer, the source and the new type; no track is involved.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.j.MediaPlayerListener
import com.vk.audiomsg.player.mediaplayer.impl.DefaultMediaPlayer.TrackPlayerListenerImpl

/*
    Сообщает слушателю о смене типа динамика.
 */
internal class SpeakerChangedNotifier(private val outer: TrackPlayerListenerImpl,
                                               private val source: Source, private val speakerType: SpeakerType) :
    ((MediaPlayerListener) -> Unit) {
    fun notifySpeakerChanged(listener: MediaPlayerListener) {
        listener.onSpeakerTypeChanged(outer.getPlayer(), source, speakerType)
    }

    /**
     * Lets the instance be passed anywhere a (MediaPlayerListener) -> Unit action is expected.
     */
    override fun invoke(listener: MediaPlayerListener) {
        notifySpeakerChanged(listener)
    }
}
