/*
 * Converts service actions to Bundles and back for IPC. serialize nests the command's own Bundle
 * under one key and records the action kind, plus the client id for a request. deserialize reads
 * those keys and wraps the decoded command in a Request, Response or Event.
 */
package com.vk.auidoipc.communication.commands.serializer

import android.os.Bundle
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.commands.serializer.BaseCmdSerializeManager
import com.vk.audioipc.communication.u.b.Event
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.Response
import com.vk.audioipc.core.SerializeManager

/**
 * Puts a service action into a Bundle for IPC and back: its kind (request, response or event), the
 * requesting client's package for a request, and the command as BaseCmdSerializeManager writes it.
 */
class BaseActionSerializeManager : SerializeManager<ServiceAction> {

    private val cmdSerializer = BaseCmdSerializeManager.INSTANCE

    override fun serialize(action: ServiceAction): Bundle = Bundle().apply {
        // The command is written for every kind of action, so deserialize can always decode it
        // first.
        putBundle("cmd_bundle", cmdSerializer.serialize(action.cmd))
        // Request is checked first, and any action that is neither a Request nor a Response is
        // written as an event.
        when (action) {
            is Request -> {
                putString("action_type", "request")
                putString("client_id", action.clientId())
            }
            is Response -> putString("action_type", "response")
            else -> putString("action_type", "event")
        }
    }

    override fun deserialize(bundle: Bundle): ServiceAction {
        // Sets this class's class loader so any nested parcelable values can be read when the
        // bundle is unparcelled.
        bundle.classLoader = javaClass.classLoader
        // A bundle without cmd_bundle gives the command serializer an empty Bundle rather than
        // null.
        val cmd = cmdSerializer.deserialize(bundle.getBundle("cmd_bundle") ?: Bundle())
        // A missing or unknown action_type decodes as an Event, and a request without client_id
        // gets an empty id.
        return when (bundle.getString("action_type")) {
            "request" -> Request(bundle.getString("client_id").orEmpty(), cmd)
            "response" -> Response(cmd)
            else -> Event(cmd)
        }
    }

    companion object {
        /**
         * The default lazy is synchronized, so threads that call getInstance at the same time
         * share one instance.
         */
        private val instance by lazy { BaseActionSerializeManager() }

        @JvmStatic
        fun getInstance(): SerializeManager<ServiceAction> = instance
    }
}
