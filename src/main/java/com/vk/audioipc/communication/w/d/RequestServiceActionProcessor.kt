/*
 * Turns each incoming service command into calls on the shared audio player, the track cache, the
 * track model and the communication manager. The process method records the command, logs it to
 * telemetry and picks one handler by command type. Most playback handlers pass through runIfLegal,
 * and some also pass through runIfAvailable; each guard reports a failure through playerListener
 * instead of acting. Handlers that resolve tracks wrap the work in runCatching and, on failure,
 * cancel the pending loading task and post an error runnable to the main thread. The sessionId and
 * lastCmd fields are the state exposed to other code.
 */
package com.vk.audioipc.communication.w.d

import android.os.Handler
import android.os.Looper
import app.core.util.build.BuildInfo
import com.vk.audioipc.communication.CommunicationManager
import com.vk.audioipc.communication.MusicPlayerAuthorizationManager
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceBinderClient
import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.a0.MusicPlayerTelemetry
import com.vk.audioipc.communication.commands.service.control.LocalSettingChangeCmd
import com.vk.audioipc.communication.commands.service.control.UnknownCmd
import com.vk.audioipc.communication.u.b.e.SyncCacheCmd
import com.vk.audioipc.communication.u.b.e.f.OnCapturedCmd
import com.vk.audioipc.communication.u.b.e.f.OnRegisterSuccessCmd
import com.vk.audioipc.communication.u.b.e.f.OnSyncEmptySuccessCmd
import com.vk.audioipc.communication.u.b.e.f.OnSyncSuccessCmd
import com.vk.audioipc.communication.u.b.f.AddToCurrentTrackListCmd
import com.vk.audioipc.communication.u.b.f.AddToMyMusicCmd
import com.vk.audioipc.communication.u.b.f.AddToTrackListAsNextCmd
import com.vk.audioipc.communication.u.b.f.ForcePauseCmd
import com.vk.audioipc.communication.u.b.f.MoveTrackCmd
import com.vk.audioipc.communication.u.b.f.PauseCmd
import com.vk.audioipc.communication.u.b.f.PlayCmd
import com.vk.audioipc.communication.u.b.f.PlayNextCmd
import com.vk.audioipc.communication.u.b.f.PlayNextMsCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousMsCmd
import com.vk.audioipc.communication.u.b.f.RemoveFromMyMusicCmd
import com.vk.audioipc.communication.u.b.f.RemoveFromTrackListCmd
import com.vk.audioipc.communication.u.b.f.SeekToCmd
import com.vk.audioipc.communication.u.b.f.SetBackgroundTimePlayedMsCmd
import com.vk.audioipc.communication.u.b.f.SetCurrentTrackCmd
import com.vk.audioipc.communication.u.b.f.SetPlayingContextCmd
import com.vk.audioipc.communication.u.b.f.SetRepeatStateCmd
import com.vk.audioipc.communication.u.b.f.SetShuffleStateCmd
import com.vk.audioipc.communication.u.b.f.SetSpeedCmd
import com.vk.audioipc.communication.u.b.f.SetTrackListCmd
import com.vk.audioipc.communication.u.b.f.StopCmd
import com.vk.audioipc.communication.u.b.f.TrackingBackgroundCmd
import com.vk.audioipc.communication.u.b.f.UpdateAccountSettingsCmd
import com.vk.audioipc.communication.u.b.f.UpdateMusicTrackCmd
import com.vk.audioipc.communication.u.b.g.CaptureServiceCmd
import com.vk.audioipc.communication.u.b.g.RegisterOnServiceCmd
import com.vk.audioipc.communication.u.b.g.SyncWithServiceCmd
import com.vk.audioipc.communication.u.b.g.UnregisterOnServiceCmd
import com.vk.audioipc.communication.w.ServiceActionProcessor
import com.vk.audioipc.communication.y.AudioServiceHelper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.MusicTracksCache
import com.vk.audioipc.core.communication.ActionSender
import com.vk.audioipc.core.exception.IllegalActionException
import com.vk.audioipc.core.exception.RestrictedInBackgroundException
import com.vk.auidoipc.communication.commands.serializer.BaseActionSerializeManager
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.vk.log.L
import com.vk.music.mediasession.MediaSessionHelper
import com.vk.music.model.ModernMusicTrackModel
import com.vk.music.logger.MusicLogger
import com.vk.music.utils.AudioPlayerUtils
import com.vk.music.player.LocalSetting
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayerMode
import com.vk.music.common.MusicPlaybackLaunchContext

class RequestServiceActionProcessor(
    private val audioPlayer: AudioPlayer,
    private val tracksCache: MusicTracksCache,
    private val communicationManager: CommunicationManager,
    private val trackModel: ModernMusicTrackModel,
    private val playerListener: AudioPlayerListener,
    private val mediaSessionCallback: MediaSessionHelper.MediaSessionCallback,
    private val telemetry: MusicPlayerTelemetry,
    private val authorizationManager: MusicPlayerAuthorizationManager
) : ServiceActionProcessor {

    /**
     * Posts to the main looper; both the delayed loading task and the error runnables go through
     * this handler, so removeCallbacks here can cancel a pending loading task.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Switches the player into loading mode if resolving a new track list takes too long
    private val loadingTask = LoadingTask(audioPlayer)

    /**
     * Empty until a capture command arrives or a register command binds successfully; it then
     * holds the client package name, or empty if that was null.
     */
    var sessionId: String = ""
        private set
    /**
     * Starts as UnknownCmd and is overwritten at the start of every process call, before the
     * command is dispatched.
     */
    var lastCmd: ServiceCmd = UnknownCmd()
        private set

    //region ======= Handlers =======

    private fun handleLocalSettingChange(cmd: LocalSettingChangeCmd) {
        // In non-debug builds the setting is never applied and only a log line is written. In
        // debug builds, ENABLE_ALL_LOGS is honoured only when the sender package equals this app's
        // package and logging is still off, so repeated commands do nothing. Settings without a
        // branch are ignored.
        if (BuildInfo.isDebug()) {
            when (cmd.setting) {
                LocalSetting.ENABLE_ALL_LOGS -> {
                    if (cmd.packageName == AppContextHolder.context.packageName) {
                        if (!L.isEnabled()) {
                            L.enableTargets(8, 4)
                        }
                    }
                }
                LocalSetting.ENABLE_IMMEDIATE_SEND_ANALYTICS ->
                    AudioServiceHelper.getImmediateSendAnalyticsAction().invoke(cmd.isEnable)
                else -> {
                }
            }
        } else {
            MusicLogger.log("${LocalSettingChangeCmd::class.java.simpleName} available only in DEBUG app!")
        }
    }

    /**
     * A null track list from the command is treated as empty, so nothing is added.
     */
    private fun handleSyncCache(cmd: SyncCacheCmd) = tracksCache.addTracks(cmd.tracks.orEmpty())

    private fun handleAddToCurrentTrackList(cmd: AddToCurrentTrackListCmd) {
        // Inside runIfLegal the lambda's receiver is the player, so playerMode and addTracks refer
        // to audioPlayer. Cache failures are not caught here.
        runIfLegal(audioPlayer) {
            val tracks = ArrayList<MusicTrack>()
            tracksCache.loadTracks(tracks, cmd.secureMidList, playerMode, false)
            addTracks(tracks)
        }
    }

    private fun handleAddToMyMusic(cmd: AddToMyMusicCmd) {
        runIfLegal(audioPlayer) {
            // getTrack and the blocking addToMyMusic call run in one result chain. A failure in
            // either step reaches onFailure. playbackLaunchContext is read from the player.
            kotlin.runCatching { tracksCache.getTrack(cmd.secureMid.orEmpty(), playerMode) }
                .mapCatching { trackModel.addToMyMusic(it, playbackLaunchContext).blockingFirst() }
                .onFailure {
                    // Any loading task still pending is dropped before the error is reported, so
                    // the player is not switched to loading after the failure.
                    mainHandler.removeCallbacks(loadingTask)
                    mainHandler.post(RequestServiceErrorRunnable(this@RequestServiceActionProcessor, it))
                }
        }
    }

    private fun handleAddToTrackListAsNext(cmd: AddToTrackListAsNextCmd) {
        // Unlike most queue edits this path is not guarded by runIfLegal. Only exceptions from
        // loading or inserting are caught.
        kotlin.runCatching {
            val tracks = ArrayList<MusicTrack>()
            tracksCache.loadTracks(tracks, cmd.secureMidList, audioPlayer.playerMode, false)
            tracks
        }
            .mapCatching { it.asReversed().forEach { track -> audioPlayer.insertTrack(track, audioPlayer.currentIndex + 1) } }
            .onFailure {
                mainHandler.removeCallbacks(loadingTask)
                mainHandler.post(RequestServiceErrorRunnable(this@RequestServiceActionProcessor, it))
            }
    }

    private fun handleForcePause(cmd: ForcePauseCmd) {
        runIfLegal(audioPlayer) {
            // The reason from the command is passed through, with an empty completion callback,
            // unlike handlePause which uses PauseReason.USER and null.
            pause(cmd.reason) { }
        }
    }

    private fun handleMoveTrack(cmd: MoveTrackCmd) {
        runIfLegal(audioPlayer) {
            // The track is first removed at fromPosition and then inserted at toPosition, so the
            // same cached object is moved.
            val track = tracksCache.getTrack(cmd.secureMid.orEmpty(), playerMode)
            removeFromQueue(track, cmd.fromPosition)
            insertTrack(track, cmd.toPosition)
        }
    }

    private fun handlePause(cmd: PauseCmd) {
        runIfLegal(audioPlayer) {
            pause(PauseReason.USER, null)
        }
    }

    private fun handlePlay(cmd: PlayCmd) {
        runIfLegal(audioPlayer) {
            // Both guards must pass. An empty queue is reported as IllegalActionException, and a
            // play limit being reached is reported as RestrictedInBackgroundException.
            runIfAvailable(audioPlayer, isAvailable = { mediaSessionCallback.isWithinPlayLimit() }) {
                play()
            }
        }
    }

    private fun handlePlayNext(cmd: PlayNextCmd) {
        runIfLegal(audioPlayer) {
            runIfAvailable(audioPlayer, isAvailable = { mediaSessionCallback.isWithinPlayLimit() }) {
                playNext()
            }
        }
    }

    private fun handlePlayNextMs(cmd: PlayNextMsCmd) {
        runIfLegal(audioPlayer) {
            // The seek is relative to the current position. Example: position 30000 and ms 15000
            // seek to 45000.
            seekTo(position + cmd.ms)
        }
    }

    private fun handlePlayPrevious(cmd: PlayPreviousCmd) {
        runIfLegal(audioPlayer) {
            runIfAvailable(audioPlayer, isAvailable = { mediaSessionCallback.isWithinPlayLimit() }) {
                playPrevious()
            }
        }
    }

    private fun handlePlayPreviousMs(cmd: PlayPreviousMsCmd) {
        runIfLegal(audioPlayer) {
            runIfAvailable(audioPlayer, isAvailable = { mediaSessionCallback.isWithinPlayLimit() }) {
                // The backward seek is clamped at zero. Example: position 3000 and ms 5000 give
                // maxOf(0, -2000) = 0.
                seekTo(maxOf(0L, position - cmd.ms))
            }
        }
    }

    private fun handleRemoveFromMyMusic(cmd: RemoveFromMyMusicCmd) {
        runIfLegal(audioPlayer) {
            kotlin.runCatching { tracksCache.getTrack(cmd.secureMid.orEmpty(), playerMode) }
                .mapCatching { trackModel.removeFromMyMusic(it).blockingFirst() }
                .onFailure {
                    mainHandler.removeCallbacks(loadingTask)
                    mainHandler.post(RequestServiceErrorRunnable(this@RequestServiceActionProcessor, it))
                }
        }
    }

    private fun handleRemoveFromTrackList(cmd: RemoveFromTrackListCmd) {
        runIfLegal(audioPlayer) {
            kotlin.runCatching { tracksCache.getTrack(cmd.secureMid.orEmpty(), playerMode) }
                .mapCatching { removeFromQueue(it, cmd.position) }
                .onFailure {
                    mainHandler.removeCallbacks(loadingTask)
                    mainHandler.post(RequestServiceErrorRunnable(this@RequestServiceActionProcessor, it))
                }
        }
    }

    private fun handleSeekTo(cmd: SeekToCmd) {
        runIfLegal(audioPlayer) {
            // playbackPosition is a fraction that is scaled by the track duration and then by
            // 1000. Example: 0.5 with duration 240 gives 120000. With no current track the
            // duration counts as 0, so the seek goes to 0.
            seekTo((cmd.playbackPosition * (currentTrack?.duration ?: 0) * 1000).toLong())
        }
    }

    private fun handleSetBackgroundTimePlayedMs(cmd: SetBackgroundTimePlayedMsCmd) {
        // Written straight into player state with no legality check, so it works even with an
        // empty queue.
        audioPlayer.state.timePlayedInBackgroundMs = cmd.ms
    }

    private fun handleSetCurrentTrack(cmd: SetCurrentTrackCmd) {
        // Not guarded by runIfLegal, so it can start playback when no current track is set. Lookup
        // or playback failures go to the shared error path.
        kotlin.runCatching { tracksCache.getTrack(cmd.secureMid, audioPlayer.playerMode) }
            .mapCatching { audioPlayer.playTrack(it, cmd.position) }
            .onFailure {
                mainHandler.removeCallbacks(loadingTask)
                mainHandler.post(RequestServiceErrorRunnable(this@RequestServiceActionProcessor, it))
            }
    }

    private fun handleSetPlayingContext(cmd: SetPlayingContextCmd) {
        // A null context falls back to MusicPlaybackLaunchContext.NONE.
        audioPlayer.playInContext(cmd.playingContext ?: MusicPlaybackLaunchContext.NONE)
    }

    private fun handleSetRepeatState(cmd: SetRepeatStateCmd) {
        runIfLegal(audioPlayer) {
            setLoopMode(cmd.state)
        }
    }

    private fun handleSetShuffleState(cmd: SetShuffleStateCmd) {
        runIfLegal(audioPlayer) {
            setShuffleEnabled(cmd.shuffled)
        }
    }

    private fun handleSetSpeed(cmd: SetSpeedCmd) {
        runIfLegal(audioPlayer) {
            setSpeed(cmd.speed)
        }
    }

    private fun handleSetTrackList(cmd: SetTrackListCmd) {
        kotlin.runCatching {
            // The loading task fires only if the cache takes longer than 200 ms and the main
            // looper gets to run it. On a fast load it is removed before it can switch the mode.
            mainHandler.postDelayed(loadingTask, 200)
            val tracks = ArrayList<MusicTrack>()
            // The final argument is true here, while the add-to-queue handlers pass false. A null
            // id list loads nothing.
            tracksCache.loadTracks(tracks, cmd.secureMidList.orEmpty(), cmd.playerMode, true)
            tracks
        }
            .mapCatching {
                // The task is cancelled before the mode is assigned. If it already ran, the
                // LOADING mode it set is replaced by the command's mode here.
                mainHandler.removeCallbacks(loadingTask)
                audioPlayer.playerMode = cmd.playerMode
                audioPlayer.setPlaylist(it)
            }
            .onFailure {
                mainHandler.removeCallbacks(loadingTask)
                mainHandler.post(RequestServiceErrorRunnable(this@RequestServiceActionProcessor, it))
            }
    }

    private fun handleStop(cmd: StopCmd) {
        audioPlayer.stop()
    }

    private fun handleTrackingBackground(cmd: TrackingBackgroundCmd) {
        // Uses the same condition as runIfLegal, but turns tracking off instead of reporting an
        // error. Example: an empty playlist with trackingEnabled true stores false.
        val isLegal = audioPlayer.playlist.isNotEmpty() && audioPlayer.currentTrack != null
        audioPlayer.state.isTrackingEnabled = isLegal && cmd.trackingEnabled
    }

    private fun handleUpdateAccountSettings(cmd: UpdateAccountSettingsCmd) {
        if (cmd.appPackage == AppContextHolder.context.packageName) {
            // Only a request from this app's own package reloads sensitive data. Errors from the
            // reload are logged, and success does nothing more.
            authorizationManager.loadSensitiveData().subscribe({}, { MusicLogger.e(it) })
        }
    }

    private fun handleUpdateMusicTrack(cmd: UpdateMusicTrackCmd) {
        runIfLegal(audioPlayer) {
            // Removing and re-inserting at the same position replaces that queue entry with the
            // track object the cache now holds for this id.
            val track = tracksCache.getTrack(cmd.secureMid, playerMode)
            removeFromQueue(track, cmd.position)
            insertTrack(track, cmd.position)
        }
    }

    private fun handleCaptureService(cmd: CaptureServiceCmd) {
        sessionId = cmd.appPackage.orEmpty()
        // The reply always echoes the package, even a null one, and passes true as the first flag,
        // unlike the sync reply.
        communicationManager.sendResponse(OnCapturedCmd(cmd.appPackage), true, false)
    }

    private fun handleRegisterOnService(cmd: RegisterOnServiceCmd) {
        // A client with no messenger gets a null sender. The remaining fields are copied from the
        // command unchanged.
        val userData = ServiceBinderClient(
            cmd.uid,
            cmd.deviceId,
            cmd.packageName,
            cmd.messenger?.let { ActionSender(it, BaseActionSerializeManager.getInstance()) },
            cmd.clientVersion,
            cmd.majorProtocolVersion,
            cmd.minorProtocolVersion
        )
        // Only when bindClient succeeds are the session id and background play time set and a
        // reply sent. A rejected client gets no response.
        if (communicationManager.bindClient(userData)) {
            sessionId = cmd.packageName.orEmpty()
            audioPlayer.state.timePlayedInBackgroundMs = cmd.timePlayedInBackgroundMs
            communicationManager.sendResponse(
                OnRegisterSuccessCmd(cmd.needCapture, audioPlayer.position),
                cmd.needCapture,
                false
            )
        }
    }

    private fun handleSyncWithService(cmd: SyncWithServiceCmd) {
        // With a queue and a current track, the full snapshot including track ids and position is
        // sent. Otherwise only the settings that make sense without a queue are sent.
        val event: ServiceCmd = if (audioPlayer.playlist.isNotEmpty() && audioPlayer.currentTrack != null) {
            with(audioPlayer) {
                OnSyncSuccessCmd(
                    AudioPlayerUtils.toTrackIds(playlist),
                    currentTrack?.trackId().orEmpty(),
                    currentIndex,
                    playState,
                    volume,
                    speed,
                    state.playingPosition,
                    playbackLaunchContext,
                    state.shuffled,
                    loopMode,
                    state.timePlayedInBackgroundMs,
                    state.isTrackingEnabled,
                    playerMode
                )
            }
        } else {
            OnSyncEmptySuccessCmd(
                audioPlayer.volume,
                audioPlayer.speed,
                audioPlayer.state.shuffled,
                audioPlayer.loopMode,
                audioPlayer.state.timePlayedInBackgroundMs,
                audioPlayer.state.isTrackingEnabled
            )
        }
        // Both flags are false here, in contrast to the capture reply and the register reply.
        communicationManager.sendResponse(event, false, false)
    }

    private fun handleUnregisterOnService(cmd: UnregisterOnServiceCmd) {
        // A null package becomes empty before the disconnect.
        communicationManager.disconnectFrom(cmd.appPackage.orEmpty())
    }

    //endregion

    override fun process(action: ServiceAction) {
        // lastCmd and telemetry are updated before dispatch, so even commands that fail a guard
        // are recorded. Command types with no branch below, such as UnknownCmd, fall through
        // without effect.
        val cmd = action.cmd
        lastCmd = cmd
        telemetry.logAction(action, true)
        when (cmd) {
            is PlayCmd -> handlePlay(cmd)

            is StopCmd -> handleStop(cmd)

            is PlayNextCmd -> handlePlayNext(cmd)

            is PlayPreviousCmd -> handlePlayPrevious(cmd)

            is PauseCmd -> handlePause(cmd)

            is TrackingBackgroundCmd -> handleTrackingBackground(cmd)

            is SeekToCmd -> handleSeekTo(cmd)

            is AddToTrackListAsNextCmd -> handleAddToTrackListAsNext(cmd)

            is SetShuffleStateCmd -> handleSetShuffleState(cmd)

            is SetTrackListCmd -> handleSetTrackList(cmd)

            is SetCurrentTrackCmd -> handleSetCurrentTrack(cmd)

            is SyncWithServiceCmd -> handleSyncWithService(cmd)

            is RemoveFromTrackListCmd -> handleRemoveFromTrackList(cmd)

            is SetRepeatStateCmd -> handleSetRepeatState(cmd)

            is RegisterOnServiceCmd -> handleRegisterOnService(cmd)

            is AddToMyMusicCmd -> handleAddToMyMusic(cmd)

            is RemoveFromMyMusicCmd -> handleRemoveFromMyMusic(cmd)

            is CaptureServiceCmd -> handleCaptureService(cmd)

            is AddToCurrentTrackListCmd -> handleAddToCurrentTrackList(cmd)

            is PlayNextMsCmd -> handlePlayNextMs(cmd)

            is PlayPreviousMsCmd -> handlePlayPreviousMs(cmd)

            is SetSpeedCmd -> handleSetSpeed(cmd)

            is MoveTrackCmd -> handleMoveTrack(cmd)

            is SetPlayingContextCmd -> handleSetPlayingContext(cmd)

            is ForcePauseCmd -> handleForcePause(cmd)

            is UpdateMusicTrackCmd -> handleUpdateMusicTrack(cmd)

            is UpdateAccountSettingsCmd -> handleUpdateAccountSettings(cmd)

            is UnregisterOnServiceCmd -> handleUnregisterOnService(cmd)

            is SetBackgroundTimePlayedMsCmd -> handleSetBackgroundTimePlayedMs(cmd)

            is LocalSettingChangeCmd -> handleLocalSettingChange(cmd)

            is SyncCacheCmd -> handleSyncCache(cmd)
        }
    }

    //region ======= Helpers =======

    // Runs the action only when the player has both a track list and a current track
    private inline fun runIfLegal(player: AudioPlayer, action: AudioPlayer.() -> Unit) {
        // Because the function is inline, the action runs with the player as receiver, and the
        // handlers call player members unqualified. A failed check notifies the listener and logs,
        // and the action is skipped.
        if (player.playlist.isNotEmpty() && player.currentTrack != null) {
            player.action()
        } else {
            playerListener.onError(player, IllegalActionException("Not set track-list or current track"))
            MusicLogger.log("runIfLegal: Not legal")
        }
    }

    // Runs the action only when playback is currently allowed
    private inline fun runIfAvailable(
        player: AudioPlayer,
        isAvailable: () -> Boolean,
        action: AudioPlayer.() -> Unit
    ) {
        // isAvailable is evaluated once per call, at the moment of the request. The handlers pass
        // the media session's play limit check.
        if (isAvailable()) {
            player.action()
        } else {
            playerListener.onError(player, RestrictedInBackgroundException())
            MusicLogger.log("runIfAvailable: Not available")
        }
    }

    /**
     * Only changes the player mode. It is posted with a delay by handleSetTrackList and removed on
     * both success and failure.
     */
    private class LoadingTask(private val player: AudioPlayer) : Runnable {

        override fun run() {
            player.playerMode = PlayerMode.LOADING
        }
    }

    companion object {
        /**
         * These static accessors let code outside the class read the private constructor fields
         * when it is given a processor instance.
         */
        @JvmStatic
        fun getPlayerListener(processor: RequestServiceActionProcessor): AudioPlayerListener = processor.playerListener

        @JvmStatic
        fun getAudioPlayer(processor: RequestServiceActionProcessor): AudioPlayer = processor.audioPlayer
    }

    //endregion
}
