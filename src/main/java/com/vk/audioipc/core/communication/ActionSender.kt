package com.vk.audioipc.core.communication

import android.os.DeadObjectException
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.vk.audioipc.core.SerializeManager
import com.vk.music.logger.MusicLogger

/**
 * Sends actions to another process's [ActionReceiver] through its messenger, each serialized into
 * the message's data bundle. Once the other side is gone the sender is closed.
 */
class ActionSender<T>(private val messenger: Messenger, private val serializer: SerializeManager<T>) {

    @Volatile
    private var closed = false

    /**
     * A dead binder counts as closed, even before any send has failed.
     */
    fun isClosed(): Boolean = closed || !messenger.binder.isBinderAlive

    fun send(action: T) {
        if (isClosed()) return
        val msg = Message.obtain()
        msg.data = serializer.serialize(action)
        try {
            messenger.send(msg)
        } catch (e: DeadObjectException) {
            // The other process is gone, so every later send is dropped without trying.
            closed = true
        } catch (e: RemoteException) {
            // Other remote failures are only logged, and the sender stays open.
            MusicLogger.e(e)
        }
    }
}
