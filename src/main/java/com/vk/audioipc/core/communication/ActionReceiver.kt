/*
 * Receives actions sent through an Android Messenger. Incoming messages are handled on the main
 * looper, and each message's data bundle is deserialized by the serializer into an action that
 * goes to the ActionHandler.
 */
package com.vk.audioipc.core.communication

import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.SerializeManager
import com.vk.music.logger.MusicLogger

class ActionReceiver<T> (private val handler: ActionHandler<T>, private val serializer: SerializeManager<T>) {

    /**
     * Built lazily on first use. Its handler is bound to the main looper, so every incoming
     * message is processed on the main thread.
     */
    val messenger by lazy { Messenger(MessengerHandler(this)) }

    val binder: IBinder
        get() = messenger.binder

    private class MessengerHandler<T> (private val receiver: ActionReceiver<T>) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            receiver.onMessage(msg)
        }
    }

    /**
     * A null bundle is ignored and reaches neither the serializer nor the handler.
     */
    fun handleBundle(bundle: Bundle?) {
        if (bundle == null) {
            return
        }

        val actionWrapper = serializer.deserialize(bundle)

        MusicLogger.d("handle msg data=", actionWrapper.toString())
        handler.handle(actionWrapper)
    }

    fun onMessage(msg: Message) {
        MusicLogger.d("handle msg: ", msg)
        handleBundle(msg.data)
    }
}
