/*
 * Binds one listener to one listener action, so invoking it applies that action; as a Function0 it
 * fits FunctionRunnable.
 */
package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.j.MediaPlayerListener

internal class NotifyListenersAction(private val listener: MediaPlayerListener, private val player: DefaultMediaPlayer, private val action: (MediaPlayerListener) -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        action(listener)
    }
}
