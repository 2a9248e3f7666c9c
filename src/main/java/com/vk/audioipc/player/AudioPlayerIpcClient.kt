/*
 * Every command passes through send. Before registration it is queued in pending and starts a
 * connection; after registration it is wrapped in a Request and handed to the dispatcher, whose
 * request processor sends it through the current sender. Once the service connects, register runs
 * on the executor, sends the registration and a sync, marks the client registered and drains the
 * queue in order. Getters read the shared PlayerState held in a ThreadSafeField, which the
 * response and event processors update. Tracks passed to commands are stored by secureMid in
 * knownTracks, which is shared with the response processor.
 */
package com.vk.audioipc.player

import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import android.os.Process
import com.vk.audioipc.communication.AudioService
import com.vk.audioipc.communication.Dispatcher
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.commands.service.control.LocalSettingChangeCmd
import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager
import com.vk.audioipc.communication.u.b.f.AddToCurrentTrackListCmd
import com.vk.audioipc.communication.u.b.f.AddToTrackListAsNextCmd
import com.vk.audioipc.communication.u.b.f.ForcePauseCmd
import com.vk.audioipc.communication.u.b.f.PauseCmd
import com.vk.audioipc.communication.u.b.f.PlayCmd
import com.vk.audioipc.communication.u.b.f.PlayNextCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousCmd
import com.vk.audioipc.communication.u.b.f.RemoveFromTrackListCmd
import com.vk.audioipc.communication.u.b.f.SeekToCmd
import com.vk.audioipc.communication.u.b.f.SetCurrentTrackCmd
import com.vk.audioipc.communication.u.b.f.SetPlayingContextCmd
import com.vk.audioipc.communication.u.b.f.SetRepeatStateCmd
import com.vk.audioipc.communication.u.b.f.SetShuffleStateCmd
import com.vk.audioipc.communication.u.b.f.SetSpeedCmd
import com.vk.audioipc.communication.u.b.f.SetTrackListCmd
import com.vk.audioipc.communication.u.b.f.SetVolumeCmd
import com.vk.audioipc.communication.u.b.f.StopCmd
import com.vk.audioipc.communication.u.b.f.UpdateAccountSettingsCmd
import com.vk.audioipc.communication.u.b.g.RegisterOnServiceCmd
import com.vk.audioipc.communication.u.b.g.SyncWithServiceCmd
import com.vk.audioipc.communication.w.b.EventClientActionProcessor
import com.vk.audioipc.communication.w.b.RequestClientActionProcessor
import com.vk.audioipc.communication.w.b.ResponseClientActionProcessor
import com.vk.audioipc.communication.x.ClientPlayerDispatcherFactory
import com.vk.audioipc.communication.y.ServiceConnectedHelper
import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.ComponentNameManager
import com.vk.audioipc.core.LocalSettingChangeListener
import com.vk.audioipc.core.PlayerState
import com.vk.audioipc.core.ThreadSafeField
import com.vk.audioipc.core.UpdateAccountSettingsDelegate
import com.vk.audioipc.core.communication.ActionReceiver
import com.vk.audioipc.core.communication.ActionSender
import com.vk.auidoipc.communication.commands.serializer.BaseActionSerializeManager
import com.vk.bridges.AuthBridge
import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.notification.MusicNotificationManager
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LocalSetting
import com.vk.music.player.LoopMode
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode
import com.vk.music.restriction.model.MusicRestrictionModel
import com.vk.music.utils.AudioPlayerUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService

/**
 * The app's music player: every call becomes a command that crosses to the player service
 * ([AudioService]) through its messenger, and the service's answers and events keep this side's
 * copy of the player state and reach the listeners. The service is bound on the first command;
 * commands given before it answers wait and go once the client is registered.
 */
class AudioPlayerIpcClient(
    private val context: Context,
    private val executor: ExecutorService,
    private val authBridge: AuthBridge,
    private val deviceId: String,
    private val restrictionModel: MusicRestrictionModel?,
    private val notificationManager: MusicNotificationManager?,
    private val timeProvider: () -> Long,
    private val onRestrictionChanged: (clearQueue: Boolean) -> Unit
) : AudioPlayer, LocalSettingChangeListener, UpdateAccountSettingsDelegate {

    /**
     * Listener notifications and the sleep timer run through this main-looper handler.
     */
    private val main = Handler(Looper.getMainLooper())
    private val playerState = ThreadSafeField(PlayerState())
    /**
     * Keyed by secureMid and shared with the response processor, since the commands carry only
     * track ids.
     */
    private val knownTracks = ConcurrentHashMap<String, MusicTrack>()
    /**
     * Copy-on-write, so listeners can be added or removed while the notifier iterates.
     */
    private val listeners = CopyOnWriteArraySet<AudioPlayerListener>()
    private val notifier = AudioPlayerListenersNotifyManager(main, this, listeners)
    /**
     * Commands waiting for registration; register drains them front to back.
     */
    private val pending = CopyOnWriteArrayList<ServiceCmd>()
    private val componentNameManager = ComponentNameManager(AudioService::class.java.name, context.packageName)

    /**
     * Set when the service connects and cleared when it disconnects; while it is null, nothing can
     * go out.
     */
    @Volatile
    private var sender: ActionSender<ServiceAction>? = null
    @Volatile
    private var registered = false
    /**
     * Set by connect under the object lock and cleared on disconnect; while it is true, further
     * queued commands do not bind again.
     */
    private var connecting = false

    private val connection: ServiceConnectedHelper =
        ServiceConnectedHelper(context, componentNameManager, object : ServiceConnectedHelper.Callback {
            override fun onConnected(binder: IBinder) {
                sender = ActionSender(Messenger(binder), BaseActionSerializeManager.getInstance())
                // Registration runs on the executor rather than inside this connection callback.
                executor.execute { register() }
            }

            // A disconnect returns the client to the unregistered state, so later commands queue
            // again and start a new bind.
            override fun onDisconnected() {
                sender = null
                registered = false
                connecting = false
            }
        })

    private val dispatcher: Dispatcher
    private val receiver: ActionReceiver<ServiceAction>

    init {
        val responses = ResponseClientActionProcessor(playerState, notifier, knownTracks)
        // The request processor reads sender through a lambda, so each request uses the sender
        // current at that moment, including after a reconnect.
        dispatcher = ClientPlayerDispatcherFactory()
            .setRequestProcessor(RequestClientActionProcessor({ sender }, context.packageName))
            .setResponseProcessor(responses)
            .setEventProcessor(EventClientActionProcessor(playerState, responses, connection, notifier, {}, onRestrictionChanged))
            .create()
        // Messages from the service arrive on the receiver's messenger and go to the same
        // dispatcher that outgoing requests use.
        receiver = ActionReceiver(ActionHandler { dispatcher.process(it) }, BaseActionSerializeManager.getInstance())
        // Started in init, so the dispatcher is running before any command is sent.
        dispatcher.start()
    }

    private fun register() {
        // Both registration commands pass now = true; registered is still false at this point, so
        // they would otherwise be queued instead of sent.
        send(RegisterOnServiceCmd(Process.myUid(), deviceId, context.packageName, receiver.messenger,
            appVersion(), 2, 1, false, current.timePlayedInBackgroundMs), true)
        send(SyncWithServiceCmd(context.packageName), true)
        // From here on, new commands go out directly, while the loop below sends those queued
        // earlier.
        registered = true
        // removeAt(0) sends the queued commands in the order they were added.
        while (pending.isNotEmpty()) {
            send(pending.removeAt(0), true)
        }
    }

    private fun appVersion(): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    /**
     * now defaults to registered at call time. For example, play() before registration queues
     * PlayCmd and starts connecting; after registration the command is dispatched at once.
     */
    private fun send(cmd: ServiceCmd, now: Boolean = registered) {
        if (!now) {
            pending.add(cmd)
            connect()
            return
        }
        dispatcher.process(com.vk.audioipc.communication.u.b.Request(context.packageName, cmd))
    }

    private fun connect() {
        // The check and the set happen under one lock, so concurrent callers start only one bind.
        synchronized(this) {
            if (connecting) return
            connecting = true
        }
        // The bind starts only after componentNameManager.prepare calls back.
        componentNameManager.prepare { connection.connect() }
    }

    /**
     * A later track with the same secureMid replaces the earlier one.
     */
    private fun remember(tracks: List<MusicTrack>) = tracks.forEach { knownTracks[it.secureMid()] = it }

    /**
     * The track duration is multiplied by 1000 to give milliseconds; with no current track the
     * result is 0, which makes seekTo send nothing and getPosition return 0.
     */
    private fun durationMs(): Long = (current.currentTrack?.duration ?: 0) * 1000L

    // region State, as the service last told it

    override fun getState(): PlayerState = playerState.value

    /**
     * Copied under the state lock, so callers get a list that later state updates do not change.
     */
    override fun getPlaylist(): List<MusicTrack> = synchronized(playerState.lock) { current.trackList.toList() }

    override fun getCurrentTrack(): MusicTrack? = current.currentTrack

    override fun isPlaying(): Boolean = current.playState.isPlaying

    override fun isLoading(): Boolean = current.playerMode == PlayerMode.LOADING

    override fun getVolume(): Float = current.volume

    override fun getBufferProgress(): Float = current.bufferingPosition

    override fun getPlayState(): PlayState = current.playState

    override fun getSpeed(): Float = current.speed

    override fun getLoopMode(): LoopMode = current.repeatState

    override fun getDownloadProgress(): Float = current.bufferingPosition

    /**
     * playingPosition is a fraction of the track: for example, 0.25 of a 200 s track gives 50 000
     * ms.
     */
    override fun getPosition(): Long = (current.playingPosition * durationMs()).toLong()

    override fun getAdvertisementInfo(): AdvertisementInfo? = current.advertisementInfo

    override fun getCurrentIndex(): Int = current.currentTrackPosition

    override fun getPlayerMode(): PlayerMode = current.playerMode

    override fun isMuted(): Boolean = current.volume == 0f

    override fun getPlaybackLaunchContext(): MusicPlaybackLaunchContext = current.playingContext

    /**
     * True only after registration, and false again after a disconnect.
     */
    override fun isReady(): Boolean = registered

    // endregion

    // region Commands

    override fun setPlaylist(playlist: List<MusicTrack>) {
        remember(playlist)
        // The service receives only ids, while the full tracks stay in knownTracks; the mode set
        // through setPlayerMode is sent along.
        send(SetTrackListCmd(AudioPlayerUtils.toTrackIds(playlist), current.playerMode))
    }

    override fun setQueue(queue: List<MusicTrack>) = setPlaylist(queue)

    override fun addTracks(tracks: List<MusicTrack>) {
        remember(tracks)
        send(AddToCurrentTrackListCmd(AudioPlayerUtils.toTrackIds(tracks)))
    }

    /** The service puts an inserted track after the current one. */
    override fun insertTrack(track: MusicTrack, position: Int) {
        remember(listOf(track))
        send(AddToTrackListAsNextCmd(listOf(track.trackId())))
    }

    override fun removeFromQueue(track: MusicTrack, position: Int) = send(RemoveFromTrackListCmd(track.trackId(), position))

    override fun playInContext(contextToPlay: MusicPlaybackLaunchContext) {
        // The context is stored locally at once, before the service answers.
        current.playingContext = contextToPlay
        send(SetPlayingContextCmd(contextToPlay))
    }

    override fun playTrack(track: MusicTrack, position: Int) {
        remember(listOf(track))
        send(SetCurrentTrackCmd(track.trackId(), position))
    }

    override fun playTrackAt(track: MusicTrack, position: Int, playbackTime: Int) {
        playTrack(track, position)
        // SeekToCmd takes a fraction of the track: playbackTime 30 000 ms in a 120 s track gives
        // 30000 / 120000 = 0.25. A zero-length track skips the seek.
        if (track.duration > 0) send(SeekToCmd(playbackTime / (track.duration * 1000f)))
    }

    override fun play() = send(PlayCmd())

    override fun resume() = play()

    override fun pause(pauseReason: PauseReason?, runnable: Runnable?) {
        // A null or USER reason sends a plain pause; any other reason is sent with ForcePauseCmd.
        send(if (pauseReason == null || pauseReason == PauseReason.USER) PauseCmd() else ForcePauseCmd(pauseReason))
        // The runnable runs right after the command is dispatched or queued, not after the service
        // has paused.
        runnable?.run()
    }

    override fun stop() = send(StopCmd())

    override fun reset() {
        // Local state is cleared at once under its lock, and then StopCmd goes to the service.
        synchronized(playerState.lock) { current.clear() }
        stop()
    }

    override fun refresh() = send(SyncWithServiceCmd(context.packageName))

    /**
     * A single shared runnable, so setSleepTimer can cancel the previous timer by identity.
     */
    private val sleepPause = Runnable { pause(PauseReason.USER, null) }

    override fun setSleepTimer(timeMs: Long) {
        main.removeCallbacks(sleepPause)
        // A new timer replaces any pending one; the user pause fires on the main thread after
        // timeMs.
        main.postDelayed(sleepPause, timeMs)
    }

    override fun seekTo(time: Long) {
        val duration = durationMs()
        // Converted to a fraction of the current track: 45 000 ms of 180 000 ms gives 0.25. With
        // no track or a zero duration, nothing is sent.
        if (duration > 0) send(SeekToCmd(time.toFloat() / duration))
    }

    override fun setStartPosition(position: Long) = seekTo(position)

    override fun playNext() = send(PlayNextCmd())

    override fun playPrevious() = send(PlayPreviousCmd())

    override fun setSpeed(speed: Float) = send(SetSpeedCmd(speed))

    override fun setVolume(volume: Float) = send(SetVolumeCmd(volume))

    override fun setLoopMode(loopMode: LoopMode) = send(SetRepeatStateCmd(loopMode))

    /**
     * true repeats one track and false turns looping off.
     */
    override fun setRepeat(repeat: Boolean) = setLoopMode(if (repeat) LoopMode.TRACK else LoopMode.NONE)

    override fun setShuffleEnabled(shuffle: Boolean) = send(SetShuffleStateCmd(shuffle))

    /** The mode that the next track list is played in. */
    override fun setPlayerMode(playerMode: PlayerMode) {
        // Only stored locally and sent later with the next track list; no command goes out here.
        current.playerMode = playerMode
    }

    override fun addListener(listener: AudioPlayerListener) {
        // A set, so adding the same listener twice has no effect.
        listeners.add(listener)
    }

    override fun removeListener(listener: AudioPlayerListener) {
        listeners.remove(listener)
    }

    override fun onSettingChanged(updateSetting: LocalSetting, enable: Boolean) =
        send(LocalSettingChangeCmd(context.packageName, updateSetting, enable))

    override fun updateAccountSettings() = send(UpdateAccountSettingsCmd(context.packageName))

    // endregion

    private val current: PlayerState
        get() = playerState.value
}
