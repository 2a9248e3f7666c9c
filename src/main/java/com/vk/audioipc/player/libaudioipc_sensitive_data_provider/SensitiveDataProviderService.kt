/*
 * A bound service that answers requests for account data sent over Messenger IPC. onBind returns
 * the binder of an ActionReceiver, which decodes incoming bundles with the shared serializer and
 * calls handle. A request is answered by reading tokens, settings and ad configuration from
 * AuthBridge. The service then sends an AnswerSensitiveInfoCmd back through the messenger carried
 * in the request.
 */
package com.vk.audioipc.player.libaudioipc_sensitive_data_provider

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.communication.ActionReceiver
import com.vk.audioipc.core.communication.ActionSender
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.AnswerSensitiveInfoCmd
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.RequestSensitiveInfoCmd
import com.vk.bridges.AuthBridge
import com.vk.music.logger.MusicLogger

class SensitiveDataProviderService : Service(), ActionHandler<SensitiveCmd> {

    private val serializer = SensitiveDataSerializerManager()
    /**
     * Built with this as its handler and with the same serializer used for replies, so both
     * directions share one bundle format.
     */
    private val receiver = ActionReceiver(this, serializer)

    private fun handleCmd(cmd: RequestSensitiveInfoCmd) {
        // Requests addressed to another package are ignored
        if (cmd.packageName != packageName) {
            return
        }
        val settings = AuthBridge.getInstance().getSettings()
        val musicConfiguration = AuthBridge.getInstance().getAudioAdConfig()
        val audioAdAvailable = musicConfiguration.getAudioAdAvailable()
        val dayLimit = musicConfiguration.getDayLimit()
        val trackLimit = musicConfiguration.getTrackLimit()
        val typeAllow = musicConfiguration.getTypes()
                .asSequence().map({ it.getId() }).toList()
        val sections = musicConfiguration.getSections().toList()

        val hasMusicSubscription = settings.getHasMusicSubscription()
        val audioBackgroundLimit = settings.getAudioBackgroundLimit()
        val musicRestricted = settings.isMusicRestricted()

        val answer = AnswerSensitiveInfoCmd(
                AuthBridge.getInstance().getAccessToken(),
                AuthBridge.getInstance().getRefreshToken(),
                hasMusicSubscription,
                audioBackgroundLimit,
                musicRestricted,
                audioAdAvailable,
                dayLimit,
                trackLimit,
                typeAllow,
                sections)

        // Replies go to the messenger carried in the request, not to a fixed client; nothing is
        // sent if that sender reports itself closed.
        val sender = ActionSender<SensitiveCmd>(cmd.messenger, serializer)
        if (!sender.isClosed()) {
            sender.send(answer)
        }
    }

    override fun handle(cmd: SensitiveCmd) {
        MusicLogger.d("handle sensitiveCmd: ", cmd)
        // Only request commands are handled; any other command, including UnknowCmd from a bad
        // bundle, is logged and dropped.
        when (cmd) {
            is RequestSensitiveInfoCmd -> handleCmd(cmd)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return receiver.binder
    }
}
