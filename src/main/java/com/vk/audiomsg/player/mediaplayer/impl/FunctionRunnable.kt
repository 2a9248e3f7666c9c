/*
 * Adapts a no-argument function to Runnable, discarding whatever it returns.
 */
package com.vk.audiomsg.player.mediaplayer.impl

class FunctionRunnable(private val action: Function0<Any>) : Runnable {
    override fun run() {
        action()
    }
}
