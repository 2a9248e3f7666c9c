/*
 * Logs IPC service actions and keeps recent commands for an error dump. logAction writes each
 * action's command to the music log, skipping buffering and play-progress commands at NORMAL level
 * and above. When asked, it also adds the command to one of three queues, sized by queueSize,
 * chosen by whether the action is a Request, Response or Event. logError writes a dump of the
 * package name, a fixed protocol version, the current client set and the three queues.
 * updateClients keeps that client set in step with the caller's.
 */
package com.vk.audioipc.communication.a0

import common.core.utils.collections.EvictingQueue
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceBinderClient
import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.u.b.Event
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.Response
import com.vk.audioipc.communication.u.b.e.e.OnBufferingProgressChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnPlayProgressChangedCmd
import com.vk.audioipc.core.configuration.MusicPlayerLoggingLevel
import com.vk.core.util.AppContextHolder
import com.vk.log.L.LogType
import com.vk.music.logger.MusicLogger

class MusicPlayerTelemetry(
    private val loggingLevel: MusicPlayerLoggingLevel,
    private val queueSize: Int = 10
) {
    /**
     * Only read by the dump, and only changed through updateClients.
     */
    private val clients: MutableSet<ServiceBinderClient> = mutableSetOf()

    private val requestTrace = EvictingQueue<ServiceCmd>(queueSize)
    private val responseTrace = EvictingQueue<ServiceCmd>(queueSize)
    private val eventTrace = EvictingQueue<ServiceCmd>(queueSize)

    /**
     * Формирует дамп для логов
     */
    private fun buildDebugDump(): String = buildString {
        append("\nAudioService: ")
        append("\n packageName: ")
        append(AppContextHolder.context.packageName)
        append("\n protocolVersion: ")
        // The protocol version is a fixed literal here, not read from the clients or the service.
        append("2.1")
        append("\nClients: ")
        // Printed with the set's own toString, so the output depends on how ServiceBinderClient
        // renders itself.
        append(clients)
        append("\n")
        append("\nRequestServiceCmdTrace: ")
        append("\n ")
        append(requestTrace)
        append("\nResponseServiceCmdTrace: ")
        append("\n ")
        append(responseTrace)
        append("\nEventServiceCmdTrace: ")
        append("\n ")
        append(eventTrace)
    }

    /**
     * Routes by runtime type, so an action that is none of Request, Response or Event is not
     * recorded anywhere.
     */
    private fun recordTrace(action: ServiceAction) {
        when (action) {
            is Request -> requestTrace.add(action.asCmd())
            is Response -> responseTrace.add(action.asCmd())
            is Event -> eventTrace.add(action.asCmd())
        }
    }

    /**
     * Below NORMAL every action is logged. At NORMAL or above, only buffering and play-progress
     * commands are dropped; for example NORMAL with OnPlayProgressChangedCmd gives false.
     */
    private fun shouldLog(action: ServiceAction): Boolean {

        fun ServiceAction.isPlayProgressAction(): Boolean {
            val cmd = asCmd()
            return cmd is OnBufferingProgressChangedCmd || cmd is OnPlayProgressChangedCmd
        }

        return when {
            loggingLevel < MusicPlayerLoggingLevel.NORMAL -> true
            action.isPlayProgressAction() -> false
            else -> true
        }
    }

    /**
     * Logging and tracing are independent, so an action filtered out of the log is still traced
     * when needTrace is true.
     */
    fun logAction(action: ServiceAction, needTrace: Boolean) {
        if (shouldLog(action)) {
            MusicLogger.log(LogType.i, MusicPlayerTelemetry::class.java.name, "cmd=${action.asCmd()}", throwable = null)
        }
        if (needTrace) {
            recordTrace(action)
        }
    }

    /**
     * The throwable may be null, and the dump is still written at error level.
     */
    fun logError(throwable: Throwable?) {
        MusicLogger.log(LogType.e, this::class.java.name, buildDebugDump(), throwable = throwable)
    }

    /**
     * Afterwards the set holds the same elements as the argument. For example, {A, B} updated with
     * {B, C} loses A and gains C, and the B already held is kept as is.
     */
    fun updateClients(clients: Set<ServiceBinderClient>) {
        this.clients.removeAll(this.clients subtract clients)
        this.clients.addAll(clients)
    }

    companion object
}
