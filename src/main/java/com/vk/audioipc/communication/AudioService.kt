/*
 * onCreate builds the player and publishes it through AudioServiceHelper's provider, then wires
 * telemetry, the client registry, a track cache with its own thread, the dispatcher, the
 * distributor and the request processor, which depend on one another in a cycle. It then starts
 * the dispatcher, creates the media session and registers the notification listener.
 */
package com.vk.audioipc.communication

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import com.vk.audioipc.communication.a0.MusicPlayerTelemetry
import com.vk.audioipc.communication.listeners.NotificationAudioPlayerListenerImpl
import com.vk.audioipc.communication.v.DefaultCommunicationManager
import com.vk.audioipc.communication.w.d.EventServiceActionProcessor
import com.vk.audioipc.communication.w.d.RequestServiceActionProcessor
import com.vk.audioipc.communication.w.d.ResponseServiceActionProcessor
import com.vk.audioipc.communication.x.ServiceDispatcherFactory
import com.vk.audioipc.communication.y.AudioServiceHelper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerProvider
import com.vk.audioipc.core.communication.ActionReceiver
import com.vk.audioipc.core.configuration.MusicPlayerLoggingLevel
import com.vk.audioipc.core.network.NetworkMusicTracksCache
import com.vk.audioipc.player.MediaAudioPlayer
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveDataManager
import com.vk.auidoipc.communication.commands.serializer.BaseActionSerializeManager
import com.vk.music.common.Music
import com.vk.music.model.ModernMusicTrackModel
import com.vk.music.notification.MusicNotificationManager
import java.util.concurrent.Executors

/**
 * The music player service that the app's IPC client binds. Actions arrive through the binder's
 * messenger (or as an intent's "actionIpc" bundle, as the notification's buttons send them), pass
 * the distributor and the dispatcher's queues, and the request processor carries them out on the
 * player; the player's changes go back to the clients as responses and events. Tracks are resolved
 * by their ids through audio.getById. While a track is current the service shows the player's
 * notification (in the foreground while it plays), whose buttons come back as "actionIpc" intents.
 */
class AudioService : Service(), ServiceNotificationManger {

    private lateinit var player: AudioPlayer
    private lateinit var dispatcher: Dispatcher
    private lateinit var receiver: ActionReceiver<ServiceAction>
    private lateinit var notification: NotificationAudioPlayerListenerImpl
    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        player = MediaAudioPlayer()
        // The provider hands other parts this same player instance; release stops it and
        // reinitOldPlayer refreshes it rather than creating a new one.
        AudioServiceHelper.setAudioPlayerProvider(object : AudioPlayerProvider {
            override fun getPlayer(): AudioPlayer = this@AudioService.player

            override fun release() = this@AudioService.player.stop()

            override fun reinitOldPlayer() = this@AudioService.player.refresh()
        })
        val telemetry = MusicPlayerTelemetry(MusicPlayerLoggingLevel.NORMAL)
        val communicationManager = DefaultCommunicationManager()
        val throwableUtils = Music.ThrowableUtilsProvider.get()
        val tracksCache = NetworkMusicTracksCache(Executors.newSingleThreadExecutor(), throwableUtils)
        // The request processor needs the distributor and the distributor needs the dispatcher, so
        // requests is declared first and read only inside lambdas; it must be assigned before the
        // dispatcher starts or a command arrives, otherwise reading it throws
        // UninitializedPropertyAccessException.
        lateinit var requests: RequestServiceActionProcessor
        dispatcher = ServiceDispatcherFactory(telemetry)
            .setRequestProcessor { requests.process(it) }
            .setResponseProcessor(ResponseServiceActionProcessor(communicationManager, telemetry))
            .setEventProcessor(EventServiceActionProcessor(communicationManager, telemetry))
            .create()
        val distributor = ReceivedActionDistributor(player, communicationManager, dispatcher, tracksCache,
            { requests.lastCmd }, throwableUtils)
        requests = RequestServiceActionProcessor(player, tracksCache, communicationManager, ModernMusicTrackModel(),
            distributor, AvailableProviderImpl(player) { Int.MAX_VALUE }, telemetry,
            MusicPlayerAuthorizationManager(SensitiveDataManager(this, packageName), AudioServiceHelper.getAudioPlayerProvider()))
        // The distributor both listens to the player and receives every incoming action, from the
        // binder and through AudioServiceHelper.
        player.addListener(distributor)
        AudioServiceHelper.setActionHandler(distributor)
        receiver = ActionReceiver(distributor, BaseActionSerializeManager.getInstance())
        dispatcher.start()
        mediaSession = MediaSessionCompat(this, "AudioService")
        AudioServiceHelper.setMediaSessionCompat(mediaSession)
            .setMusicNotificationManager(MusicNotificationManager(IpcIntentPlayerHelper(AudioService::class.java)))
        notification = NotificationAudioPlayerListenerImpl(this, player, this)
        notification.register()
    }

    /**
     * The one-argument form always uses NOTIFICATION_ID, so starting the foreground and later
     * notify calls share one notification slot.
     */
    override fun startForeground(notification: Notification) = startForeground(NOTIFICATION_ID, notification)

    override fun stopForeground(deleteNotification: Boolean, newNotification: Notification?) {
        // Removing drops the notification along with the foreground state; detaching keeps it
        // shown but no longer tied to the service. A new notification is then posted under the
        // same id, replacing the one shown.
        stopForeground(if (deleteNotification) STOP_FOREGROUND_REMOVE else STOP_FOREGROUND_DETACH)
        if (newNotification != null) getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, newNotification)
    }

    override fun onBind(intent: Intent?): IBinder = receiver.binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or one without the "actionIpc" bundle, does nothing.
        intent?.getBundleExtra("actionIpc")?.let { receiver.handleBundle(it) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Teardown runs in the opposite order of onCreate: notification listener, media session,
        // dispatcher, then the player.
        notification.unregister()
        mediaSession.release()
        dispatcher.shutdown()
        player.stop()
        super.onDestroy()
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
    }
}
