/*
 * Turns player callbacks into service actions and checks incoming actions before dispatch. As an
 * AudioPlayerListener, each callback wraps a player event in a command. It makes that command a
 * Response or an Event depending on what cmdProvider returns at that moment, then passes it to
 * handle. handle is also the ActionHandler entry point: holding a lock on this object, it either
 * forwards the action to the dispatcher or, for a request from an unconnected client, turns it
 * into an error through onError. Some callbacks also push a mode command straight through
 * communicationManager before handling, and some fill the tracks cache.
 */
package com.vk.audioipc.communication

import android.util.SparseArray

import audio.ipc.communication.commands.client.player.events.volume.OnVolumeChangedCmd

import com.vk.audioipc.communication.u.b.Event
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.Response
import com.vk.audioipc.communication.u.b.e.OnBackgroundTimeOverCmd
import com.vk.audioipc.communication.u.b.e.OnBackgroundTimePlayedCmd
import com.vk.audioipc.communication.u.b.e.SyncCacheCmd
import com.vk.audioipc.communication.u.b.e.d.OnBackgroundRestrictedExceptionCmd
import com.vk.audioipc.communication.u.b.e.d.OnIllegalActionExceptionCmd
import com.vk.audioipc.communication.u.b.e.d.OnNetworkExceptionCmd
import com.vk.audioipc.communication.u.b.e.d.OnPermissionExceptionCmd
import com.vk.audioipc.communication.u.b.e.d.OnPlayerExceptionCmd
import com.vk.audioipc.communication.u.b.e.d.OnTrackRestrictedExceptionCmd
import com.vk.audioipc.communication.u.b.e.d.OnUnknownExceptionCmd
import com.vk.audioipc.communication.u.b.e.e.OnBufferingProgressChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnCompleteCmd
import com.vk.audioipc.communication.u.b.e.e.OnLikeGetCmd
import com.vk.audioipc.communication.u.b.e.e.OnPauseCmd
import com.vk.audioipc.communication.u.b.e.e.OnPlayCmd
import com.vk.audioipc.communication.u.b.e.e.OnPlayProgressChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnPlayerStoppedCmd
import com.vk.audioipc.communication.u.b.e.e.OnRepeatStateChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnShuffleStateChangeCmd
import com.vk.audioipc.communication.u.b.e.e.OnSpeedChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnTrackChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnTrackListChangedCmd
import com.vk.audioipc.communication.u.b.e.e.OnTrackListCompleteCmd
import com.vk.audioipc.communication.u.b.e.e.p.OnAdvertisementModeChangedCmd
import com.vk.audioipc.communication.u.b.e.e.p.OnAudioModeChangedCmd
import com.vk.audioipc.communication.u.b.e.e.p.OnLoadingModeChangedCmd
import com.vk.audioipc.communication.u.b.e.e.p.OnPodcastModeChangedCmd
import com.vk.audioipc.communication.u.b.f.AddToMyMusicCmd
import com.vk.audioipc.communication.u.b.f.ForcePauseCmd
import com.vk.audioipc.communication.u.b.f.PauseCmd
import com.vk.audioipc.communication.u.b.f.PlayCmd
import com.vk.audioipc.communication.u.b.f.PlayNextCmd
import com.vk.audioipc.communication.u.b.f.PlayNextMsCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousMsCmd
import com.vk.audioipc.communication.u.b.f.SetCurrentTrackCmd
import com.vk.audioipc.communication.u.b.f.SetShuffleStateCmd
import com.vk.audioipc.communication.u.b.f.SetTrackListCmd
import com.vk.audioipc.communication.u.b.f.StopCmd
import com.vk.audioipc.communication.u.b.g.RegisterOnServiceCmd
import com.vk.audioipc.communication.z.PlayerSettingsStorage
import com.vk.audioipc.communication.z.SharedPreferencePlayerSettingsStorage
import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.MusicTracksCache
import com.vk.audioipc.core.exception.IllegalActionException
import com.vk.audioipc.core.exception.NetworkException
import com.vk.audioipc.core.exception.PermissionException
import com.vk.audioipc.core.exception.PlayerException
import com.vk.audioipc.core.exception.RestrictedInBackgroundException
import com.vk.audioipc.core.exception.TrackRestrictedException
import com.vk.dto.music.MusicTrack
import com.vk.music.logger.MusicLogger
import com.vk.music.utils.AudioPlayerUtils
import com.vk.music.utils.ThrowableUtils
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayerMode

/**
 * Holds no mutable state of its own; everything shared lives in the injected player, connection
 * manager, dispatcher and cache. settingsStorage falls back to a shared-preference store when none
 * is passed.
 */
class ReceivedActionDistributor(
    private val player: AudioPlayer,
    private val communicationManager: CommunicationManager,
    private val dispatcher: Dispatcher,
    private val tracksCache: MusicTracksCache,
    private val cmdProvider: () -> ServiceCmd,
    private val throwableUtils: ThrowableUtils,
    private val settingsStorage: PlayerSettingsStorage = SharedPreferencePlayerSettingsStorage()
) : ActionHandler<ServiceAction>, AudioPlayerListener {

    override fun handle(action: ServiceAction) {
        // The lock makes actions from player callbacks and from clients go out one at a time.
        // onError calls back into handle while the lock is held; JVM monitors are reentrant, so
        // this nests instead of deadlocking.
        synchronized(this) {
            // Отклоняем реквест, если клиент не подключен
            // и это не команда регистрации клиента
            MusicLogger.log("onNewAction:", action)
            when {
                // A rejected request never reaches the dispatcher; onError maps the
                // IllegalActionException to a Response for the client instead.
                action.shouldRejectAction() -> onError(player, IllegalActionException("You must register first!"))
                else -> dispatcher.process(action)
            }
        }
    }

    /**
     * Only Request actions can be rejected; events and responses always pass. connectTo runs first
     * for every request, registrations included, and if it returns true the command type is not
     * checked. Example: an unconnected client sending RegisterOnServiceCmd gives false (passes);
     * the same client sending PlayCmd gives true (rejected).
     */
    private fun ServiceAction.shouldRejectAction(): Boolean =
        if (this is Request &&
            !(communicationManager.connectTo(this.clientId())) &&
            !(this.cmd is RegisterOnServiceCmd)
        ) {
            true
        } else {
            false
        }

    override fun onPlayerPrepared(player: AudioPlayer) {
        val actionCmd = OnPlayerStoppedCmd()
        // A current StopCmd makes the stopped notice a Response; any other current command makes
        // it an Event.
        val action: ServiceAction = if (cmdProvider() is StopCmd) Response(actionCmd) else Event(actionCmd)
        handle(action)
    }

    override fun onVolumeChanged(player: AudioPlayer, volume: Float) {
        // Always a Response, whatever command is current.
        handle(Response(OnVolumeChangedCmd(volume)))
    }

    override fun onPositionChanged(
        player: AudioPlayer,
        index: Int,
        position: Long
    ) {
        // Index and position from the callback go out unchanged, always as an Event.
        val action: ServiceAction =
            Event(OnLikeGetCmd(index, position))
        handle(action)
    }

    override fun onTrackChanged(player: AudioPlayer, index: Int, track: MusicTrack) {
        handle(Event(OnCompleteCmd(index, track.trackId())))
    }

    override fun onTrackProgress(
        player: AudioPlayer,
        index: Int,
        track: MusicTrack,
        progress: Float
    ) {
        // Read on every tick, so each progress message is matched against the command current at
        // that moment. Only PlayPreviousCmd and the two Ms commands make progress a Response;
        // every other command, PlayNextCmd included, gives an Event.
        val cmd: ServiceCmd = cmdProvider()
        val actionCmd = OnPlayProgressChangedCmd(index, track.trackId(), progress)
        val action: ServiceAction =
            when (cmd) {
                is PlayPreviousCmd,
                is PlayNextMsCmd,
                is PlayPreviousMsCmd -> Response(actionCmd)
                else -> Event(actionCmd)
            }
        handle(action)
    }

    override fun onTrackBuffering(
        player: AudioPlayer,
        index: Int,
        track: MusicTrack,
        position: Float,
        bufferingPosition: Float
    ) {
        handle(Event(OnBufferingProgressChangedCmd(index, track.trackId(), position, bufferingPosition)))
    }

    override fun onTrackStateChanged(
        player: AudioPlayer,
        index: Int,
        track: MusicTrack,
        byUser: Boolean
    ) {
        // Player state wins over the track: while state.advertisementInfo is set, an advertisement
        // mode is built from it. Only otherwise does the track choose between podcast and audio
        // mode.
        val cmdAudioMode: ServiceCmd = player.state.advertisementInfo.let {
            if (it != null) {
                OnAdvertisementModeChangedCmd(
                    it.title(),
                    it.subtitle(),
                    it.duration(),
                    it.extras()
                )
            } else {
                if (track.isPodcast()) OnPodcastModeChangedCmd() else OnAudioModeChangedCmd()
            }
        }
        // Sent directly instead of through handle, so it bypasses the lock and the dispatcher and
        // reaches clients before the track change below.
        communicationManager.send(cmdAudioMode)
        val cmd = cmdProvider()
        val actionCmd = OnTrackChangedCmd(index, track.trackId(), byUser)

        // Branch order matters: the three navigation commands are checked before byUser, so the
        // track is cached only for a user change outside PlayNextCmd, PlayPreviousCmd and
        // SetCurrentTrackCmd. Example: byUser true with PlayNextCmd current gives a Response and
        // no cache update; byUser true with PauseCmd current caches the track and also gives a
        // Response.
        val action: ServiceAction = when {
            cmd is PlayNextCmd -> {
                Response(actionCmd)
            }
            cmd is PlayPreviousCmd -> {
                Response(actionCmd)
            }
            cmd is SetCurrentTrackCmd -> Response(actionCmd)
            byUser -> {
                tracksCache.addTrack(track)
                Response(actionCmd)
            }
            else -> Event(actionCmd)
        }
        handle(action)
    }

    override fun onSeek(player: AudioPlayer, position: Long) {
        // The seek position is forwarded as is, always as an Event.
        handle(Event(OnBackgroundTimePlayedCmd(position)))
    }

    override fun onAdvertisementStart(player: AudioPlayer, info: AdvertisementInfo) {
        // The mode change goes out first and directly; the play notice that follows is always a
        // Response.
        communicationManager.send(
            OnAdvertisementModeChangedCmd(
                info.title(),
                info.subtitle(),
                info.duration(),
                info.extras()
            )
        )
        // The advertisement is reported with index -2 and PlayerMode.ADVERTISEMENT.name in the id
        // position, the same pair the other advertisement callbacks use.
        handle(Response(OnPlayCmd(-2, PlayerMode.ADVERTISEMENT.name)))
    }

    override fun onAdvertisementProgress(
        player: AudioPlayer,
        info: AdvertisementInfo,
        progress: Float
    ) {
        // Advertisement progress is always an Event, unlike track progress, which can become a
        // Response.
        handle(Event(OnPlayProgressChangedCmd(-2, PlayerMode.ADVERTISEMENT.name, progress)))
    }

    override fun onLoopModeChanged(player: AudioPlayer, mode: LoopMode) {
        handle(Response(OnRepeatStateChangedCmd(mode)))
    }

    override fun onPlayerModeChanged(player: AudioPlayer, mode: PlayerMode) {
        // Every PlayerMode value has a branch, so this when expression is exhaustive and needs no
        // else.
        val cmdMode: ServiceCmd = when (mode) {
            PlayerMode.PODCAST -> OnPodcastModeChangedCmd()
            PlayerMode.LOADING -> OnLoadingModeChangedCmd()
            PlayerMode.AUDIO -> OnAudioModeChangedCmd()
            // With no advertisement info the command still goes out, with null title and subtitle,
            // duration 0 and an empty SparseArray.
            PlayerMode.ADVERTISEMENT -> player.advertisementInfo.let {
                OnAdvertisementModeChangedCmd(
                    it?.title(),
                    it?.subtitle(),
                    it?.duration() ?: 0,
                    it?.extras() ?: SparseArray()
                )
            }
        }
        handle(Event(cmdMode))
    }

    override fun onError(player: AudioPlayer, throwable: Throwable) {
        // The first matching type wins. Every message-based branch requires a non-null message. A
        // track restriction passes the track id, which is null when the exception carries no
        // track. Any other throwable becomes a string through throwableUtils.
        val cmd: ServiceCmd = when (throwable) {
            is TrackRestrictedException -> OnTrackRestrictedExceptionCmd(throwable.getTrack()?.trackId())
            is PermissionException -> OnPermissionExceptionCmd(throwable.message!!)
            is IllegalActionException -> OnIllegalActionExceptionCmd(throwable.message!!)
            is PlayerException -> OnPlayerExceptionCmd(throwable.message!!)
            is NetworkException -> OnNetworkExceptionCmd(throwable.message!!)
            is RestrictedInBackgroundException -> OnBackgroundRestrictedExceptionCmd(throwable.message!!)
            else -> OnUnknownExceptionCmd(throwableUtils.toSafeString(throwable))
        }
        // Errors are always Responses, including the rejection raised in handle.
        handle(Response(cmd))
    }

    override fun onPlaylistChanged(player: AudioPlayer, list: List<MusicTrack>) {
        // The cache is filled before anything is sent, so the synced list and the id list below
        // refer to tracks already cached.
        tracksCache.addTracks(list)
        val cmd = cmdProvider()
        val actionCmd = OnTrackListChangedCmd(AudioPlayerUtils.toTrackIds(list))
        // Both branches choose the same way: an Event when the current command is
        // SetShuffleStateCmd or AddToMyMusicCmd, a Response otherwise. They differ only in the
        // extra sync sent for SetTrackListCmd.
        val action: ServiceAction = when (cmd) {
            is SetTrackListCmd -> {
                // Sent directly before handle, so the client receives the full track objects ahead
                // of the id-only change notice.
                communicationManager.sendResponse(
                    SyncCacheCmd(list),
                    true,
                    true
                )
                actionCmd.let {
                    when (cmd) {
                        is SetShuffleStateCmd -> Event(it)
                        is AddToMyMusicCmd -> Event(it)
                        else -> Response(it)
                    }
                }
            }
            else -> {
                actionCmd.let {
                    when (cmd) {
                        is SetShuffleStateCmd -> Event(it)
                        is AddToMyMusicCmd -> Event(it)
                        else -> Response(it)
                    }
                }
            }
        }
        handle(action)
    }

    override fun onPlayingChanged(player: AudioPlayer, shuffled: Boolean) {
        val action = OnShuffleStateChangeCmd(shuffled)
        // Always a Response carrying the shuffled flag.
        handle(Response(action))
    }

    override fun onPlayerStopped(player: AudioPlayer) {
        val action = OnBackgroundTimeOverCmd()
        // Always an Event with no payload.
        handle(Event(action))
    }

    override fun onAdvertisementEnd(player: AudioPlayer, info: AdvertisementInfo) {
        communicationManager.send(
            OnAdvertisementModeChangedCmd(
                info.title(),
                info.subtitle(),
                info.duration(),
                info.extras()
            )
        )
        val cmd = cmdProvider()
        // Both storage flags are read when the advertisement ends, so a settings change shows up
        // in the next pause notice.
        val actionCmd = OnPauseCmd(
            -2,
            PlayerMode.ADVERTISEMENT.name,
            settingsStorage.isWriteLogsEnabled,
            settingsStorage.isImmediateAnalyticsEnabled
        )
        // Only a current PauseCmd makes this a Response.
        val action: ServiceAction = when (cmd) {
            is PauseCmd -> Response(actionCmd)
            else -> Event(actionCmd)
        }
        handle(action)
    }

    override fun onSpeedChanged(player: AudioPlayer, speed: Float) {
        handle(Response(OnSpeedChangedCmd(speed)))
    }

    override fun onTrackAdded(player: AudioPlayer, index: Int, track: MusicTrack) {
        // The mode depends only on the added track and is sent directly before the play notice.
        // The notice is a Response only when PlayCmd is current.
        val cmdAudioMode: ServiceCmd = if (track.isPodcast()) OnPodcastModeChangedCmd() else OnAudioModeChangedCmd()
        communicationManager.send(cmdAudioMode)
        val actionCmd = OnPlayCmd(index, track.trackId())
        val cmd: ServiceCmd = cmdProvider()
        val action: ServiceAction = when (cmd) {
            is PlayCmd -> Response(actionCmd)
            else -> Event(actionCmd)
        }
        handle(action)
    }

    override fun onPlayerPaused(player: AudioPlayer) {
        // Uses the same -2 and advertisement-mode pair as the advertisement callbacks, always as
        // an Event.
        handle(Event(OnCompleteCmd(-2, PlayerMode.ADVERTISEMENT.name)))
    }

    override fun onTrackRemoved(player: AudioPlayer, index: Int, track: MusicTrack) {
        val cmd = cmdProvider()
        // Carries the same two storage flags as the advertisement pause, read at removal time.
        val actionCmd = OnPauseCmd(
            index,
            track.trackId(),
            settingsStorage.isWriteLogsEnabled,
            settingsStorage.isImmediateAnalyticsEnabled
        )
        // Either pause command makes the notice a Response; any other command gives an Event.
        val action: ServiceAction = when (cmd) {
            is PauseCmd,
            is ForcePauseCmd -> Response(actionCmd)
            else -> Event(actionCmd)
        }
        handle(action)
    }

    override fun onPlayerReleased(player: AudioPlayer) {
        // Always an Event with no payload, whatever command is current.
        handle(Event(OnTrackListCompleteCmd()))
    }

}
