package com.vk.audioipc.communication.v

import com.vk.audioipc.communication.CommunicationManager
import com.vk.audioipc.communication.ServiceBinderClient
import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.u.b.Event
import com.vk.audioipc.communication.u.b.Response
import com.vk.music.logger.MusicLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * The player service's side of the clients: each registered client, by its package, with the
 * sender that reaches its process. Events and responses go to every client still alive; a client
 * whose process is gone is dropped.
 */
class DefaultCommunicationManager : CommunicationManager {

    /**
     * A concurrent map, so clients may bind while sendAll iterates, and sendAll may remove entries
     * during its loop.
     */
    private val clients = ConcurrentHashMap<String, ServiceBinderClient>()

    override fun send(cmd: ServiceCmd) {
        sendAll { it.send(Event(cmd)) }
    }

    /** Both flags concern a service that serves several apps at once; here every client hears it. */
    override fun sendResponse(cmd: ServiceCmd, deliverToImportant: Boolean, important: Boolean) {
        sendAll { it.send(Response(cmd)) }
    }

    override fun bindClient(binder: ServiceBinderClient): Boolean {
        // A client without a package or a sender is refused; a later bind of the same package
        // replaces the earlier one.
        val packageName = binder.packageName ?: return false
        if (binder.actionSender == null) return false
        clients[packageName] = binder
        MusicLogger.d("client bound: ", binder)
        return true
    }

    /**
     * The key is looked up as a client's package; false when it is unknown or its sender is
     * closed.
     */
    override fun connectTo(action: String): Boolean = clients[action]?.actionSender?.isClosed() == false

    override fun disconnectFrom(action: String) {
        clients.remove(action)
    }

    private fun sendAll(send: (com.vk.audioipc.core.communication.ActionSender<com.vk.audioipc.communication.ServiceAction>) -> Unit) {
        for ((name, client) in clients) {
            val sender = client.actionSender
            if (sender == null || sender.isClosed()) {
                // A dead client is dropped on the first send that finds it; nothing is sent to it.
                clients.remove(name)
            } else {
                send(sender)
            }
        }
    }
}
