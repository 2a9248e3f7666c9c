/*
 * Fetches account credentials and music-playback limits from a provider service in another package
 * over Android bound-service messaging, and exposes the result as a one-shot RxJava Single.
 * Subscribing stores the emitter and binds the service. Once connected, a sender wrapping the
 * binder sends a request that carries the local receiver's messenger for the reply. The answer
 * command unbinds the service and completes the emitter. A later subscription replaces the stored
 * emitter.
 */
package com.vk.audioipc.player.libaudioipc_sensitive_data_provider

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Messenger

import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.communication.ActionReceiver
import com.vk.audioipc.core.communication.ActionSender
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.AnswerSensitiveInfoCmd
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.RequestSensitiveInfoCmd
import com.vk.music.logger.MusicLogger

import io.reactivex.Single
import io.reactivex.SingleEmitter

class SensitiveDataManager(
        private val context: Context,
        private val packageName: String)
    : ServiceConnection, ActionHandler<SensitiveCmd> {

    private var emitter: SingleEmitter<SensitiveData>? = null
    private val serializer = SensitiveDataSerializerManager()
    private val serviceComponent = ComponentName(packageName, SensitiveDataProviderService::class.java.canonicalName?:"")
    /**
     * Replies arrive through this receiver, which is built with this manager as its handler and
     * with the shared serializer.
     */
    private val receiver = ActionReceiver(this, serializer)
    /**
     * Set only between onServiceConnected and the next disconnect.
     */
    private var sender:ActionSender<SensitiveCmd>? = null

    fun requestSensitiveData(): Single<SensitiveData> {
        // The emitter is stored before binding, because bind failures are reported through it.
        return Single.create<SensitiveData> { emitter -> this.emitter = emitter
                    this.connectToService()
                }
                .doOnDispose { -> emitter = null }
    }

    private fun connectToService() {
        MusicLogger.log("connect to SensitiveDataManagerService (package = ", packageName, ")")
        val intent = Intent()
        intent.component = serviceComponent
        try {
            // BIND_AUTO_CREATE starts the service if needed. A false return means no binding was
            // made, so it becomes an error.
            if (!context.bindService(intent, this@SensitiveDataManager, Context.BIND_AUTO_CREATE)) {
                emitter?.onError(IllegalStateException("Unable to bind to SensitiveDataProviderService"))
            }
        } catch (e: Exception) {
            MusicLogger.logError(e)
            emitter?.onError(e)
        }
    }

    private fun disconnectFromService() {
        MusicLogger.log("disconnect from SensitiveDataManagerService(package = ", packageName, ")")
        context.unbindService(this@SensitiveDataManager)
        // unbindService does not invoke onServiceDisconnected, so it is called here to drop the
        // sender.
        onServiceDisconnected(serviceComponent)
    }

    override fun handle(cmd: SensitiveCmd) {
        MusicLogger.log("action: ", cmd)
        when (cmd) {
            is AnswerSensitiveInfoCmd -> {
                // The connection is released as soon as the answer arrives. Other command types
                // are ignored.
                disconnectFromService()
                emitter?.onSuccess(SensitiveData(
                        cmd.accessKey,
                        cmd.secretToken,
                        cmd.hasMusicSubscription,
                        cmd.audioBackgroundLimit,
                        cmd.musicRestricted,
                        cmd.audioAdAvailable,
                        cmd.dayLimit,
                        cmd.trackLimit,
                        cmd.typeAllowed,
                        cmd.sections))
            }
        }
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val messanger = Messenger(binder)
        sender = ActionSender(messanger, serializer)
        // The reply messenger tells the service where to send its answer.
        sender?.send(RequestSensitiveInfoCmd(packageName, receiver.messenger))
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Runs when the system loses the service and after a manual unbind. Only the sender is
        // dropped.
        sender = null
    }
}
