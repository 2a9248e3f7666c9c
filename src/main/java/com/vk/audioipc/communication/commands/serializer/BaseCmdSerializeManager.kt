/*
 * Turns ServiceCmd objects into Android Bundles and back again, so commands and player events can
 * be passed as Bundles. serialize first stamps a protocol version pair. It then writes a "cmd" tag
 * string, chosen by the command's runtime type, plus one key per field. deserialize accepts only
 * major version 2, switches on that tag and rebuilds the matching command from the same keys.
 * Enums travel as ordinals, playing contexts as simple strings, and cached tracks as
 * gzip-compressed serialized bytes. A missing required field or an unrecognized tag yields
 * UnknownCmd wrapping the raw bundle, while any other major version throws PermissionException.
 */
package com.vk.audioipc.communication.commands.serializer

import android.os.Bundle
import android.os.Messenger
import android.util.SparseArray

import audio.ipc.communication.commands.client.player.events.volume.OnVolumeChangedCmd

import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.commands.service.control.LocalSettingChangeCmd
import com.vk.audioipc.communication.commands.service.control.UnknownCmd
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
import com.vk.audioipc.communication.u.b.e.e.OnDeviceRestrictionCmd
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
import com.vk.audioipc.communication.u.b.e.f.OnCapturedCmd
import com.vk.audioipc.communication.u.b.e.f.OnRegisterSuccessCmd
import com.vk.audioipc.communication.u.b.e.f.OnSyncEmptySuccessCmd
import com.vk.audioipc.communication.u.b.e.f.OnSyncSuccessCmd
import com.vk.audioipc.communication.u.b.e.f.OnUnregisterOnServiceCmd
import com.vk.audioipc.communication.u.b.f.AddToCurrentTrackListCmd
import com.vk.audioipc.communication.u.b.f.AddToMyMusicCmd
import com.vk.audioipc.communication.u.b.f.AddToTrackListAsNextCmd
import com.vk.audioipc.communication.u.b.f.ForcePauseCmd
import com.vk.audioipc.communication.u.b.f.MoveTrackCmd
import com.vk.audioipc.communication.u.b.f.OnUpdateSubscriptionStateCmd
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
import com.vk.audioipc.communication.u.b.f.SetVolumeCmd
import com.vk.audioipc.communication.u.b.f.StopCmd
import com.vk.audioipc.communication.u.b.f.TrackingBackgroundCmd
import com.vk.audioipc.communication.u.b.f.UpdateAccountSettingsCmd
import com.vk.audioipc.communication.u.b.f.UpdateMusicTrackCmd
import com.vk.audioipc.communication.u.b.g.CaptureServiceCmd
import com.vk.audioipc.communication.u.b.g.RegisterOnServiceCmd
import com.vk.audioipc.communication.u.b.g.SyncWithServiceCmd
import com.vk.audioipc.communication.u.b.g.UnregisterOnServiceCmd
import com.vk.audioipc.core.SerializeManager
import com.vk.audioipc.core.exception.PermissionException
import com.vk.core.extensions.keySet
import com.vk.core.extensions.toArrayList
import com.vk.core.extensions.valuesList
import com.vk.core.serialize.Serializer
import com.vk.core.util.GZIPCompression
import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.logger.MusicLogger
import com.vk.music.player.LocalSetting
import com.vk.music.player.LoopMode
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

/**
 * Holds no fields, so the one shared instance can serve any caller. Each key string written by
 * serialize is read back under the identical spelling in deserialize. If a key is renamed on one
 * side only, the value silently falls back to a Bundle default or null.
 */
class BaseCmdSerializeManager : SerializeManager<ServiceCmd> {

    companion object {
        /**
         * by lazy builds the instance on first access. Kotlin's default lazy mode is synchronized,
         * so concurrent first callers still get one object. It is typed as the SerializeManager
         * interface rather than this class.
         */
        val INSTANCE: SerializeManager<ServiceCmd> by lazy { BaseCmdSerializeManager() }
    }

    /**
     * Writes the protocol version keys, then only the keys of the matched command type. A
     * ServiceCmd type not listed in the when gets no "cmd" key at all; deserialize then matches no
     * tag and returns UnknownCmd. Several branches force nullable fields with !!, so a null there
     * throws NullPointerException while the bundle is being built.
     */
    override fun serialize(cmd: ServiceCmd): Bundle {
        // Logs each command through MusicLogger.d before it is encoded.
        MusicLogger.d("serialize cmd: ", cmd)

        return Bundle().apply {
            // Major version 2 is the only value deserialize accepts; any other number makes the
            // receiving deserialize throw PermissionException.
            putInt(
                "protocol_major_version",
                2
            )

            // The minor version is written, but deserialize never reads it. A change to this
            // number alone does not alter how this class decodes bundles.
            putInt(
                "protocol_minor_version",
                1
            )

            // The when is used as a statement, so it need not cover every ServiceCmd. The tag
            // string set in each branch, not the class name, identifies the command on the wire.
            // Several tags differ from their class names: OnPlayCmd becomes "onTrackPlay",
            // TrackingBackgroundCmd becomes "setTrackBackground" and OnSyncSuccessCmd becomes
            // "syncDone". The tag must equal the string matched in deserialize exactly.
            when (cmd) {
                is PlayCmd -> putString(
                    "cmd",
                    "play"
                )
                is PauseCmd -> putString(
                    "cmd",
                    "pause"
                )
                is StopCmd -> putString(
                    "cmd",
                    "stop"
                )
                is PlayPreviousCmd -> putString(
                    "cmd",
                    "playPrevious"
                )
                is PlayNextCmd -> putString(
                    "cmd",
                    "playNext"
                )
                is AddToMyMusicCmd -> {
                    putString(
                        "cmd",
                        "addToMyMusic"
                    )
                    // deserialize reads secureMid with getString, and a null there turns the whole
                    // message into UnknownCmd. The same holds for every secureMid written below.
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                }
                is RemoveFromMyMusicCmd -> {
                    putString(
                        "cmd",
                        "removeFromMyMusic"
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                }
                is SetSpeedCmd -> {
                    // deserialize reads speed back with getFloat, which gives 0f when the key is
                    // absent. A missing speed therefore decodes as SetSpeedCmd(0f) rather than
                    // UnknownCmd.
                    putString(
                        "cmd",
                        "setSpeed"
                    )
                    putFloat(
                        "speed",
                        cmd.speed
                    )
                }
                is SetVolumeCmd -> {
                    putString(
                        "cmd",
                        "setVolume"
                    )
                    putFloat(
                        "volume",
                        cmd.volume
                    )
                }
                is SetShuffleStateCmd -> {
                    putString(
                        "cmd",
                        "setShuffleState"
                    )
                    // Read back with getBoolean, so an absent key decodes as false.
                    putBoolean(
                        "shuffled",
                        cmd.shuffled
                    )
                }
                is AddToTrackListAsNextCmd -> {
                    putString(
                        "cmd",
                        "addToTrackListAsNext"
                    )
                    // Bundle.putStringArrayList takes an ArrayList, so the list must be an
                    // ArrayList at runtime. Any other List implementation makes this cast throw
                    // ClassCastException.
                    val secureMidList = cmd.secureMidList as ArrayList<String>
                    putStringArrayList(
                        "secureMidList",
                        secureMidList
                    )
                }
                is SeekToCmd -> {
                    putString(
                        "cmd",
                        "seekTo"
                    )
                    // The position is sent as a Float under "playbackPosition".
                    // onTrackPlayProgressChanged and syncDone use the same key and type.
                    putFloat(
                        "playbackPosition",
                        cmd.playbackPosition
                    )
                }
                is TrackingBackgroundCmd -> {
                    putString(
                        "cmd",
                        "setTrackBackground"
                    )
                    // trackingEnabled goes under "isTrackingEnabled", the same key that syncDone
                    // and syncEmptySuccess use for their tracking flags.
                    putBoolean(
                        "isTrackingEnabled",
                        cmd.trackingEnabled
                    )
                }
                is SetTrackListCmd -> {
                    putString(
                        "cmd",
                        "setTrackList"
                    )
                    // Same ArrayList requirement as in addToTrackListAsNext; an empty list is
                    // written and decoded normally.
                    val secureMidList = cmd.secureMidList as ArrayList<String>
                    putStringArrayList(
                        "secureMidList",
                        secureMidList
                    )
                    // PlayerMode travels as its ordinal, and PlayerMode.fromOrdinal converts it
                    // back. Reordering the PlayerMode constants changes which number each mode
                    // maps to on both ends.
                    putInt(
                        "playerMode",
                        cmd.playerMode.ordinal
                    )
                }
                is SetCurrentTrackCmd -> {
                    putString(
                        "cmd",
                        "setCurrentTrack"
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // position is an Int, and getInt yields 0 on decode when it is absent.
                    putInt(
                        "position",
                        cmd.position
                    )
                }
                is OnPlayerStoppedCmd -> putString(
                    "cmd",
                    "onPlayerStopped"
                )
                is OnSpeedChangedCmd -> {
                    putString(
                        "cmd",
                        "onSpeedChanged"
                    )
                    putFloat(
                        "speed",
                        cmd.speed
                    )
                }
                is OnVolumeChangedCmd -> {
                    putString(
                        "cmd",
                        "onVolumeChanged"
                    )
                    // volume is a Float and defaults to 0f when the key is missing on decode.
                    putFloat(
                        "volume",
                        cmd.volume
                    )
                }
                is OnTrackListChangedCmd -> {
                    putString(
                        "cmd",
                        "onTrackListChanged"
                    )
                    // Stored under "changedSecureMidList" rather than "secureMidList", with the
                    // same ArrayList cast requirement.
                    val secureMidList = cmd.changedSecureMidList as ArrayList<String>
                    putStringArrayList(
                        "changedSecureMidList",
                        secureMidList
                    )
                }
                is OnTrackListCompleteCmd -> putString(
                    "cmd",
                    "onTrackListComplete"
                )
                is OnPlayCmd -> {
                    // Tag "onTrackPlay" for OnPlayCmd. Both position and secureMid are written,
                    // and decoding needs secureMid to be non-null.
                    putString(
                        "cmd",
                        "onTrackPlay"
                    )
                    putInt(
                        "position",
                        cmd.position
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                }
                is OnPauseCmd -> {
                    putString(
                        "cmd",
                        "onTrackPause"
                    )
                    putInt(
                        "position",
                        cmd.position
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // The two focus flags are independent booleans. A sender that omits them is
                    // decoded as false, false.
                    putBoolean(
                        "audioFocusLost",
                        cmd.audioFocusLost
                    )
                    putBoolean(
                        "transientAudioFocusLost",
                        cmd.transientAudioFocusLost
                    )
                }
                is OnPlayProgressChangedCmd -> {
                    putString(
                        "cmd",
                        "onTrackPlayProgressChanged"
                    )
                    putInt(
                        "position",
                        cmd.position
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // The playPosition field is written under "playbackPosition", the key
                    // deserialize reads for this tag.
                    putFloat(
                        "playbackPosition",
                        cmd.playPosition
                    )
                }
                is OnBufferingProgressChangedCmd -> {
                    putString(
                        "cmd",
                        "onTrackBufferingProgressChanged"
                    )
                    putInt(
                        "position",
                        cmd.position
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // bufferingPosition and startBufferingPosition are separate floats. Each
                    // defaults to 0f on decode when missing, and only secureMid is checked there.
                    putFloat(
                        "bufferingPosition",
                        cmd.bufferingPosition
                    )
                    putFloat(
                        "startBufferingPosition",
                        cmd.startBufferingPosition
                    )

                }
                is OnCompleteCmd -> {
                    putString(
                        "cmd",
                        "onTrackCompleted"
                    )
                    putInt(
                        "position",
                        cmd.position
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                }
                is OnTrackRestrictedExceptionCmd -> {
                    putString(
                        "cmd",
                        "onTrackRestricted"
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                }
                is OnNetworkExceptionCmd -> {
                    putString(
                        "cmd",
                        "onNetworkError"
                    )
                    // The message is required on decode, so a null message written here becomes
                    // UnknownCmd on the other side. onPermissionError, onIllegalError,
                    // onPlayerError and onUnknownException follow the same rule.
                    putString(
                        "message",
                        cmd.message
                    )
                }
                is OnTrackChangedCmd -> {
                    putString(
                        "cmd",
                        "onTrackChanged"
                    )
                    putInt(
                        "position",
                        cmd.position
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // byUser defaults to false on decode when absent.
                    putBoolean(
                        "byUser",
                        cmd.byUser
                    )
                }
                is OnRepeatStateChangedCmd -> {
                    putString(
                        "cmd",
                        "onRepeatStateChanged"
                    )
                    // state is forced with !!, so a null state throws NullPointerException here.
                    // Otherwise the LoopMode ordinal is stored, and LoopMode.fromOrdinal reverses
                    // it.
                    putInt(
                        "repeatState",
                        cmd.state!!.ordinal
                    )
                }
                is OnShuffleStateChangeCmd -> {
                    putString(
                        "cmd",
                        "onShuffleStateChange"
                    )
                    putBoolean(
                        "shuffled",
                        cmd.shuffled
                    )
                }
                is RegisterOnServiceCmd -> {
                    putString(
                        "cmd",
                        "registerOnService"
                    )
                    // Registration carries the most fields. packageName, deviceId, the Messenger
                    // and application_version are all required on decode, while the numeric and
                    // boolean fields fall back to defaults.
                    putInt(
                        "uid",
                        cmd.uid
                    )
                    putString(
                        "packageName",
                        cmd.packageName
                    )
                    putString(
                        "deviceId",
                        cmd.deviceId
                    )
                    // Messenger is Parcelable, so it can be stored inside the Bundle. A null
                    // Messenger makes deserialize return UnknownCmd for the whole registration.
                    putParcelable(
                        "messenger",
                        cmd.messenger
                    )
                    // The clientVersion field goes under "application_version".
                    putString(
                        "application_version",
                        cmd.clientVersion
                    )
                    // These major_version and minor_version keys are the command's own fields.
                    // They are separate from the protocol_major_version and protocol_minor_version
                    // stamp written above; deserialize copies them into the command without
                    // comparing them.
                    putInt(
                        "major_version",
                        cmd.majorProtocolVersion
                    )
                    putInt(
                        "minor_version",
                        cmd.minorProtocolVersion
                    )
                    putBoolean(
                        "needCapture",
                        cmd.needCapture
                    )
                    // A Long read back with getLong, which gives 0L when the key is absent.
                    putLong(
                        "timePlayedInBackgroundMs",
                        cmd.timePlayedInBackgroundMs
                    )
                }
                is SetRepeatStateCmd -> {
                    putString(
                        "cmd",
                        "setRepeatState"
                    )
                    // Same ordinal encoding as onRepeatStateChanged, but no !! is applied to state
                    // here.
                    putInt(
                        "repeatState",
                        cmd.state.ordinal
                    )
                }
                is SyncWithServiceCmd -> {
                    putString(
                        "cmd",
                        "sync"
                    )
                    // packageName is required on decode; a null value yields UnknownCmd.
                    putString(
                        "packageName",
                        cmd.packageName
                    )
                }
                is OnSyncSuccessCmd -> {
                    // Sends a full player snapshot: the track list, current track and its
                    // position, play state, volume, speed, playback position, playing context,
                    // shuffle, repeat, background time, tracking flag and player mode.
                    putString(
                        "cmd",
                        "syncDone"
                    )
                    // The same ArrayList cast requirement applies; deserialize also requires this
                    // list to be non-null.
                    putStringArrayList(
                        "secureMidList",
                        cmd.secureMidList as ArrayList<String>
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    putInt(
                        "position",
                        cmd.trackPosition
                    )
                    // playState, repeatState and playerMode are each forced with !!. If any of
                    // them is null, NullPointerException is thrown before the bundle is returned.
                    putInt(
                        "playState",
                        cmd.playState!!.ordinal
                    )
                    putFloat(
                        "volume",
                        cmd.volume
                    )
                    putFloat(
                        "speed",
                        cmd.speed
                    )
                    putFloat(
                        "playbackPosition",
                        cmd.playPosition
                    )
                    // The safe call writes a null string when there is no context. deserialize's
                    // null check on playingContextString then returns UnknownCmd instead of
                    // OnSyncSuccessCmd.
                    putString(
                        "playingContext",
                        cmd.playingContext?.toSimpleString()
                    )
                    putBoolean(
                        "shuffled",
                        cmd.shuffled
                    )
                    putInt(
                        "repeatState",
                        cmd.repeatState!!.ordinal
                    )
                    putLong(
                        "timePlayedInBackgroundMs",
                        cmd.timePlayedInBackgroundMs
                    )
                    putBoolean(
                        "isTrackingEnabled",
                        cmd.isTrackingEnabled
                    )
                    putInt(
                        "playerMode",
                        cmd.playerMode!!.ordinal
                    )
                }
                is OnSyncEmptySuccessCmd -> {
                    // Carries only settings: volume, speed, shuffle, tracking flag, background
                    // time and repeat state. There is no track list, current track or player mode.
                    putString(
                        "cmd",
                        "syncEmptySuccess"
                    )
                    putFloat(
                        "volume",
                        cmd.volume
                    )
                    putFloat(
                        "speed",
                        cmd.speed
                    )
                    putBoolean(
                        "shuffled",
                        cmd.shuffled
                    )
                    // The isTrackingBackground field is written under "isTrackingEnabled", the key
                    // the syncEmptySuccess decoder reads.
                    putBoolean(
                        "isTrackingEnabled",
                        cmd.isTrackingBackground
                    )
                    putLong(
                        "timePlayedInBackgroundMs",
                        cmd.timePlayedInBackgroundMs
                    )
                    // repeatState is forced with !!, so a null value throws NullPointerException
                    // here.
                    putInt(
                        "repeatState",
                        cmd.repeatState!!.ordinal
                    )
                }
                is RemoveFromTrackListCmd -> {
                    putString(
                        "cmd",
                        "removeFromTrackList"
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // position is an Int; on decode, only secureMid is required.
                    putInt(
                        "position",
                        cmd.position
                    )
                }
                is OnPermissionExceptionCmd -> {
                    putString(
                        "cmd",
                        "onPermissionError"
                    )
                    putString(
                        "message",
                        cmd.message
                    )
                }
                is OnIllegalActionExceptionCmd -> {
                    putString(
                        "cmd",
                        "onIllegalError"
                    )
                    putString(
                        "message",
                        cmd.message
                    )
                }
                is CaptureServiceCmd -> {
                    putString(
                        "cmd",
                        "captureService"
                    )
                    // appPackage is written under "packageName", the same key that
                    // registerOnService and sync use.
                    putString(
                        "packageName",
                        cmd.appPackage
                    )
                }
                is OnCapturedCmd -> {
                    putString(
                        "cmd",
                        "onCapturedService"
                    )
                    putString(
                        "packageName",
                        cmd.appPackage
                    )
                }
                is OnRegisterSuccessCmd -> {
                    putString(
                        "cmd",
                        "onRegisterSuccess"
                    )
                    // The captured field goes under "isCaptured" and decodes as false when absent.
                    putBoolean(
                        "isCaptured",
                        cmd.captured
                    )
                    putLong(
                        "timePlayedInBackgroundMs",
                        cmd.timePlayedInBackgroundMs
                    )
                }
                is OnBackgroundTimePlayedCmd -> {
                    putString(
                        "cmd",
                        "onBackgroundTimePlayedMs"
                    )
                    // Background time is a Long; this tag ends in "Ms" and must be matched exactly
                    // on decode.
                    putLong(
                        "timePlayedInBackgroundMs",
                        cmd.timePlayedInBackgroundMs
                    )
                }
                is OnBackgroundTimeOverCmd -> {
                    // No payload, so decode rebuilds it with a no-argument constructor.
                    putString(
                        "cmd",
                        "onBackgroundTimeOver"
                    )
                }
                is OnPlayerExceptionCmd -> {
                    putString(
                        "cmd",
                        "onPlayerError"
                    )
                    putString(
                        "message",
                        cmd.message
                    )
                }
                is OnUnknownExceptionCmd -> {
                    putString(
                        "cmd",
                        "onUnknownException"
                    )
                    putString(
                        "message",
                        cmd.message
                    )
                }
                is MoveTrackCmd -> {
                    putString(
                        "cmd",
                        "moveTrack"
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // Both positions are Ints and default to 0 on decode. Moving a track from 2 to
                    // 5 writes fromPosition = 2 and toPosition = 5 alongside its secureMid.
                    putInt(
                        "fromPosition",
                        cmd.fromPosition
                    )
                    putInt(
                        "toPosition",
                        cmd.toPosition
                    )
                }
                is AddToCurrentTrackListCmd -> {
                    putString(
                        "cmd",
                        "addToCurrentTrackList"
                    )
                    putStringArrayList(
                        "secureMidList",
                        cmd.secureMidList as ArrayList<String>
                    )
                }
                is PlayPreviousMsCmd -> {
                    putString(
                        "cmd",
                        "playPreviousMs"
                    )
                    // ms is a Long under "ms"; playNextMs uses the same key.
                    putLong(
                        "ms",
                        cmd.ms
                    )
                }
                is PlayNextMsCmd -> {
                    putString(
                        "cmd",
                        "playNextMs"
                    )
                    putLong(
                        "ms",
                        cmd.ms
                    )
                }
                is SetPlayingContextCmd -> {
                    putString(
                        "cmd",
                        "setPlayingContext"
                    )
                    // Same null rule as syncDone: a null playingContext writes null, and
                    // deserialize returns UnknownCmd for it.
                    putString(
                        "playingContext",
                        cmd.playingContext?.toSimpleString()
                    )
                }
                is ForcePauseCmd -> {
                    putString(
                        "cmd",
                        "forcePause"
                    )
                    // reason is forced with !!, so a null reason throws NullPointerException.
                    // Otherwise the PauseReason ordinal is written, and PauseReason.fromOrdinal
                    // converts it back.
                    putInt(
                        "reason",
                        cmd.reason!!.ordinal
                    )
                }
                is OnLoadingModeChangedCmd -> {
                    // The loading, podcast and audio mode events carry only their tag.
                    putString(
                        "cmd",
                        "onLoadingModeChanged"
                    )
                }
                is OnPodcastModeChangedCmd -> {
                    putString(
                        "cmd",
                        "onPodcastModeChanged"
                    )
                }
                is OnAudioModeChangedCmd -> {
                    putString(
                        "cmd",
                        "onAudioModeChanged"
                    )
                }
                is OnAdvertisementModeChangedCmd -> {
                    putString(
                        "cmd",
                        "onAdvertisementModeChanged"
                    )
                    // btnTitle and btnUrl are written as given, and deserialize passes them on
                    // without a null check.
                    putString(
                        "btn_title",
                        cmd.btnTitle
                    )
                    putString(
                        "btn_url",
                        cmd.btnUrl
                    )
                    // duration is an Int and defaults to 0 on decode.
                    putInt(
                        "duration",
                        cmd.duration
                    )
                    // The SparseArray is split into two parallel lists. Keys go as Integers under
                    // "img_key_urls`", with the backtick as part of the key string, and values go
                    // as Strings under "img_urls". deserialize pairs the lists by index, so keySet
                    // and valuesList must yield matching orders. For example, {3→"a", 7→"b"} is
                    // sent as [3, 7] and ["a", "b"].
                    putIntegerArrayList(
                        "img_key_urls`",
                        cmd.imgUrls.keySet().toArrayList()
                    )
                    putStringArrayList(
                        "img_urls",
                        cmd.imgUrls.valuesList().toArrayList()
                    )
                }
                is UpdateMusicTrackCmd -> {
                    putString(
                        "cmd",
                        "updateMusicTrack"
                    )
                    putString(
                        "secureMid",
                        cmd.secureMid
                    )
                    // position is an Int; on decode, only secureMid is required.
                    putInt(
                        "position",
                        cmd.position
                    )

                }
                is UpdateAccountSettingsCmd -> {
                    // Tag "updateAccessKey" for UpdateAccountSettingsCmd; appPackage goes under
                    // "packageName".
                    putString(
                        "cmd",
                        "updateAccessKey"
                    )
                    putString(
                        "packageName",
                        cmd.appPackage
                    )
                }
                is UnregisterOnServiceCmd -> {
                    putString(
                        "cmd",
                        "unregisterOnService"
                    )
                    // packageName is required on decode.
                    putString(
                        "packageName",
                        cmd.appPackage
                    )
                }
                is OnUnregisterOnServiceCmd -> {
                    putString(
                        "cmd",
                        "onUnregisterOnService"
                    )
                }
                is OnDeviceRestrictionCmd -> {
                    putString(
                        "cmd",
                        "onDeviceRestriction"
                    )
                    // deviceName may be null; deserialize replaces a missing value with an empty
                    // string instead of failing.
                    putString(
                        "deviceName",
                        cmd.deviceName
                    )
                }
                is SetBackgroundTimePlayedMsCmd -> {
                    // This tag string must stay character-for-character equal to the one matched
                    // in deserialize. The ms field goes under "timePlayedInBackgroundMs".
                    putString(
                        "cmd",
                        "setBackgroudnTimePlayedMs"
                    )
                    putLong(
                        "timePlayedInBackgroundMs",
                        cmd.ms
                    )
                }

                is OnBackgroundRestrictedExceptionCmd -> {
                    putString(
                        "cmd",
                        "onBackgroundRestrictionError"
                    )
                    // Unlike the other error tags, a missing message here decodes as an empty
                    // string rather than UnknownCmd.
                    putString(
                        "message",
                        cmd.message
                    )
                }

                is OnLikeGetCmd -> {
                    putString(
                        "cmd",
                        "onLikeGet"
                    )
                    putInt(
                        "uid",
                        cmd.uid
                    )
                    // progressMs is stored as a Long under "position", while other commands put an
                    // Int under that key. deserialize reads it with getLong for this tag. Bundle's
                    // typed getters return the default when the stored type differs, so both sides
                    // must keep the Long type.
                    putLong(
                        "position",
                        cmd.progressMs
                    )
                }

                is LocalSettingChangeCmd -> {
                    putString(
                        "cmd",
                        "localSettingChange"
                    )
                    putString(
                        "packageName",
                        cmd.packageName
                    )
                    // The enum name is stored as a string, and LocalSetting.fromName reverses it.
                    // A null setting writes null, which deserialize turns into UnknownCmd.
                    putString(
                        "setting",
                        cmd.setting?.name
                    )
                    putBoolean(
                        "is_enable",
                        cmd.isEnable
                    )
                }

                is OnUpdateSubscriptionStateCmd -> {
                    putString(
                        "cmd",
                        "onUpdateSubscriptionState"
                    )
                    // The hasSubscription field goes under "hasMusicSubscription" and decodes as
                    // false when missing.
                    putBoolean(
                        "hasMusicSubscription",
                        cmd.hasSubscription
                    )
                }

                is SyncCacheCmd -> {
                    putString(
                        "cmd",
                        "syncCache"
                    )
                    // Tracks are flattened into bytes with Serializer first and then
                    // gzip-compressed. Decoding must reverse this order: decompress first, then
                    // parse. Despite its name, tracksBundle holds a byte array.
                    val tracksBundle = Serializer.toByteArray(cmd.tracks)
                    putByteArray(
                        "tracks",
                        GZIPCompression.compress(tracksBundle)
                    )
                }
            }
        }
    }

    /**
     * Returns the rebuilt command, returns UnknownCmd(bundle) when the content cannot be used, or
     * throws PermissionException for a foreign major version. Each recognized tag returns from
     * inside its branch, so only an unmatched or missing tag reaches the final line. Primitive
     * fields use typed getters that yield 0, 0f, false or 0L when absent, so only reference-typed
     * fields are null-checked.
     */
    override fun deserialize(bundle: Bundle): ServiceCmd {
        // Logs the incoming bundle before anything is checked.
        MusicLogger.d("deserialize: ", bundle)

        // getInt returns 0 when the key is absent, so a bundle without the version stamp fails the
        // check below. A bundle stamped 3 reads as 3 and also fails.
        val majorProtocolVersion = bundle.getInt("protocol_major_version")
        // Only an exact match with 2 passes; "protocol_minor_version" is never examined.
        if (majorProtocolVersion == 2) {

            // A null or unlisted tag matches no branch and falls out of the when to the final
            // UnknownCmd.
            when (bundle.getString("cmd")) {
                "play" -> return PlayCmd()

                "pause" -> return PauseCmd()

                "stop" -> return StopCmd()

                "playPrevious" -> return PlayPreviousCmd()

                "playNext" -> return PlayNextCmd()

                "addToMyMusic" -> {
                    // The elvis return leaves deserialize at once with UnknownCmd wrapping the
                    // original bundle, so the raw data stays available to the caller.
                    val secureMid =
                        bundle.getString("secureMid") ?: return UnknownCmd(
                            bundle
                        )
                    return AddToMyMusicCmd(secureMid)
                }

                "removeFromMyMusic" -> {
                    val secureMid =
                        bundle.getString("secureMid") ?: return UnknownCmd(
                            bundle
                        )
                    return RemoveFromMyMusicCmd(secureMid)
                }

                "setSpeed" -> {
                    val speed = bundle.getFloat("speed")
                    return SetSpeedCmd(speed)
                }

                "setVolume" -> {
                    val volume = bundle.getFloat("volume")
                    return SetVolumeCmd(volume)
                }

                "setShuffleState" -> {
                    val shuffled = bundle.getBoolean("shuffled")
                    return SetShuffleStateCmd(shuffled)
                }

                "addToTrackListAsNext" -> {
                    // getStringArrayList returns null only when the key is absent. An empty list
                    // passes and builds a command with no ids.
                    val secureMidList =
                        bundle.getStringArrayList("secureMidList")
                            ?: return UnknownCmd(bundle)
                    return AddToTrackListAsNextCmd(secureMidList)
                }

                "seekTo" -> {
                    val playbackPosition =
                        bundle.getFloat("playbackPosition")
                    return SeekToCmd(playbackPosition)
                }

                "setTrackBackground" -> {
                    val trackingEnable =
                        bundle.getBoolean("isTrackingEnabled")
                    return TrackingBackgroundCmd(trackingEnable)
                }

                "setTrackList" -> {
                    val secureMidList =
                        bundle.getStringArrayList("secureMidList")
                            ?: return UnknownCmd(bundle)
                    // A missing playerMode reads as 0 and is handed to PlayerMode.fromOrdinal
                    // unchanged.
                    val playerModeOrdinal = bundle.getInt("playerMode")
                    return SetTrackListCmd(secureMidList, PlayerMode.fromOrdinal(playerModeOrdinal))
                }

                "setCurrentTrack" -> {
                    val secureMid =
                        bundle.getString("secureMid") ?: return UnknownCmd(
                            bundle
                        )
                    // A missing position reads as 0; only secureMid can make this branch return
                    // UnknownCmd.
                    val position = bundle.getInt("position")
                    return SetCurrentTrackCmd(secureMid, position)
                }

                "onPlayerStopped" -> return OnPlayerStoppedCmd()

                "onSpeedChanged" -> {
                    val speed = bundle.getFloat("speed")
                    return OnSpeedChangedCmd(speed)
                }

                "onVolumeChanged" -> {
                    val volume = bundle.getFloat("volume")
                    return OnVolumeChangedCmd(volume)
                }

                "onTrackListChanged" -> {
                    val changedSecureMidList =
                        bundle.getStringArrayList("changedSecureMidList")
                            ?: return UnknownCmd(bundle)
                    return OnTrackListChangedCmd(changedSecureMidList)
                }

                "onTrackListComplete" -> return OnTrackListCompleteCmd()

                "onTrackPlay" -> {
                    // position is read before the secureMid check. This order has no effect
                    // because getInt has no side effects.
                    val position = bundle.getInt("position")
                    val secureMid =
                        bundle.getString("secureMid") ?: return UnknownCmd(
                            bundle
                        )
                    return OnPlayCmd(position, secureMid)
                }

                "onTrackPause" -> {
                    val position = bundle.getInt("position")
                    val secureMid =
                        bundle.getString("secureMid")
                            ?: return UnknownCmd(bundle)
                    // Both focus flags read as false when the sender omitted them.
                    val audioFocusLost =
                        bundle.getBoolean("audioFocusLost")
                    val transientAudioFocusLost =
                        bundle.getBoolean("transientAudioFocusLost")
                    return OnPauseCmd(position, secureMid, audioFocusLost, transientAudioFocusLost)
                }

                "onTrackPlayProgressChanged" -> {
                    val position = bundle.getInt("position")
                    val secureMid =
                        bundle.getString("secureMid")
                            ?: return UnknownCmd(bundle)
                    val playbackPosition =
                        bundle.getFloat("playbackPosition")
                    return OnPlayProgressChangedCmd(position, secureMid, playbackPosition)
                }

                "onTrackBufferingProgressChanged" -> {
                    val position = bundle.getInt("position")
                    val secureMid =
                        bundle.getString("secureMid")
                            ?: return UnknownCmd(bundle)
                    val bufferingPosition =
                        bundle.getFloat("bufferingPosition")
                    val startBufferingPosition =
                        bundle.getFloat("startBufferingPosition")
                    // Arguments go in the order position, secureMid, bufferingPosition,
                    // startBufferingPosition. Swapping the two floats would not be caught by the
                    // compiler.
                    return OnBufferingProgressChangedCmd(
                        position,
                        secureMid,
                        bufferingPosition,
                        startBufferingPosition
                    )
                }

                "onTrackCompleted" -> {
                    val position = bundle.getInt("position")
                    val secureMid =
                        bundle.getString("secureMid")
                            ?: return UnknownCmd(bundle)
                    return OnCompleteCmd(position, secureMid)
                }

                "onTrackRestricted" -> {
                    val secureMid =
                        bundle.getString("secureMid")
                            ?: return UnknownCmd(bundle)
                    return OnTrackRestrictedExceptionCmd(secureMid)
                }

                "onNetworkError" -> {
                    val message =
                        bundle.getString("message") ?: return UnknownCmd(
                            bundle
                        )
                    return OnNetworkExceptionCmd(message)
                }

                "onTrackChanged" -> {
                    val position = bundle.getInt("position")
                    val secureMid = bundle.getString("secureMid")
                        ?: return UnknownCmd(bundle)
                    // byUser reads as false when absent.
                    val byUser = bundle.getBoolean("byUser")
                    return OnTrackChangedCmd(position, secureMid, byUser)
                }

                "onRepeatStateChanged" -> {
                    val state = bundle.getInt("repeatState")
                    // The stored ordinal is passed to LoopMode.fromOrdinal as is, without a range
                    // check in this method.
                    val loopMode = LoopMode.fromOrdinal(state)
                    return OnRepeatStateChangedCmd(loopMode)
                }

                "onShuffleStateChange" -> {
                    val shuffled = bundle.getBoolean("shuffled")
                    return OnShuffleStateChangeCmd(shuffled)
                }

                "registerOnService" -> {
                    // Every field is read first, and the four reference-typed ones are checked
                    // together below. If any one of packageName, messenger, clientVersion or
                    // deviceId is missing, the whole registration becomes UnknownCmd.
                    val packageName =
                        bundle.getString("packageName")
                    val messenger =
                        bundle.getParcelable<Messenger>("messenger")
                    val clientVersion =
                        bundle.getString("application_version")
                    val majorVersion = bundle.getInt("major_version")
                    val minorVersion = bundle.getInt("minor_version")
                    val captureState = bundle.getBoolean("needCapture")
                    val timePlayedInBgMs =
                        bundle.getLong("timePlayedInBackgroundMs")
                    // uid reads as 0 when absent and is not validated here.
                    val uid = bundle.getInt("uid")
                    val deviceId = bundle.getString("deviceId")

                    if (packageName == null
                        || messenger == null
                        || clientVersion == null
                        || deviceId == null
                    ) return UnknownCmd(bundle)

                    // The argument order differs from the read order: uid, deviceId, packageName,
                    // messenger, clientVersion, majorVersion, minorVersion, captureState,
                    // timePlayedInBgMs.
                    return RegisterOnServiceCmd(
                        uid,
                        deviceId,
                        packageName,
                        messenger,
                        clientVersion,
                        majorVersion,
                        minorVersion,
                        captureState,
                        timePlayedInBgMs
                    )
                }

                "setRepeatState" -> {
                    val repeatState = bundle.getInt("repeatState")
                    return SetRepeatStateCmd(LoopMode.fromOrdinal(repeatState))
                }

                "sync" -> {
                    // A missing packageName makes the sync request an UnknownCmd.
                    val packageName = bundle.getString("packageName")
                        ?: return UnknownCmd(bundle)
                    return SyncWithServiceCmd(packageName)
                }

                "syncDone" -> {
                    // secureMidList, playedSecureMid and playingContextString may still be null at
                    // this point. The enum ordinals are converted before the null check below.
                    val secureMidList =
                        bundle.getStringArrayList("secureMidList")
                    val playedSecureMid =
                        bundle.getString("secureMid")
                    val trackPosition = bundle.getInt("position")
                    val trackerState = bundle.getInt("playState")
                    val playingState = PlayState.fromOrdinal(trackerState)
                    val volume = bundle.getFloat("volume")
                    val speed = bundle.getFloat("speed")
                    val playPosition = bundle.getFloat("playbackPosition")
                    val playingContextString =
                        bundle.getString("playingContext")
                    val shuffled = bundle.getBoolean("shuffled")
                    val repeatStateOrdinal = bundle.getInt("repeatState")
                    val repeatState = LoopMode.fromOrdinal(repeatStateOrdinal)
                    val timePlayedInBackgroundMs =
                        bundle.getLong("timePlayedInBackgroundMs")
                    val isTrackingEnabled =
                        bundle.getBoolean("isTrackingEnabled")
                    val playerModeOrdinal = bundle.getInt("playerMode")
                    val playerMode = PlayerMode.fromOrdinal(playerModeOrdinal)

                    // Only these three values are required. Every other field is accepted with its
                    // Bundle default, for example volume 0f when it was never written.
                    if (playedSecureMid == null
                        || secureMidList == null
                        || playingContextString == null
                    ) return UnknownCmd(bundle)

                    // simpleParse is the counterpart of toSimpleString used in serialize, and it
                    // runs only after the string is known to be non-null.
                    val playingContext =
                        MusicPlaybackLaunchContext.simpleParse(playingContextString)
                    // The argument order must match OnSyncSuccessCmd's constructor. volume, speed
                    // and playPosition are all Floats, so a swap among them would still compile.
                    return OnSyncSuccessCmd(
                        secureMidList,
                        playedSecureMid,
                        trackPosition,
                        playingState,
                        volume,
                        speed,
                        playPosition,
                        playingContext,
                        shuffled,
                        repeatState,
                        timePlayedInBackgroundMs,
                        isTrackingEnabled,
                        playerMode
                    )
                }

                "syncEmptySuccess" -> {
                    // This tag has no reference-typed fields, so once the tag matches it always
                    // decodes to OnSyncEmptySuccessCmd.
                    val volume = bundle.getFloat("volume")
                    val speed = bundle.getFloat("speed")
                    val shuffled = bundle.getBoolean("shuffled")
                    val repeatStateOrdinal = bundle.getInt("repeatState")
                    val repeatState = LoopMode.fromOrdinal(repeatStateOrdinal)
                    val timePlayedInBackgroundMs =
                        bundle.getLong("timePlayedInBackgroundMs")
                    val isTrackingEnabled =
                        bundle.getBoolean("isTrackingEnabled")
                    return OnSyncEmptySuccessCmd(
                        volume,
                        speed,
                        shuffled,
                        repeatState,
                        timePlayedInBackgroundMs,
                        isTrackingEnabled
                    )
                }

                "removeFromTrackList" -> {
                    val secureMid =
                        bundle.getString("secureMid") ?: return UnknownCmd(
                            bundle
                        )
                    // A missing position reads as 0; secureMid is the only required field.
                    val position = bundle.getInt("position")
                    return RemoveFromTrackListCmd(secureMid, position)
                }
                "onPermissionError" -> {
                    val message =
                        bundle.getString("message") ?: return UnknownCmd(
                            bundle
                        )
                    return OnPermissionExceptionCmd(message)
                }
                "onIllegalError" -> {
                    val message =
                        bundle.getString("message") ?: return UnknownCmd(
                            bundle
                        )
                    return OnIllegalActionExceptionCmd(message)
                }
                "captureService" -> {
                    // captureService and onCapturedService both read "packageName" and require it.
                    val packageName = bundle.getString("packageName")
                        ?: return UnknownCmd(bundle)
                    return CaptureServiceCmd(packageName)
                }

                "onCapturedService" -> {
                    val packageName = bundle.getString("packageName")
                        ?: return UnknownCmd(bundle)
                    return OnCapturedCmd(packageName)
                }

                "onRegisterSuccess" -> {
                    // isCaptured reads as false and the background time as 0L when absent.
                    val captured =
                        bundle.getBoolean("isCaptured")
                    val timePlayedInBgMs =
                        bundle.getLong("timePlayedInBackgroundMs")
                    return OnRegisterSuccessCmd(captured, timePlayedInBgMs)
                }

                "onBackgroundTimePlayedMs" -> {
                    val timePlayedMs =
                        bundle.getLong("timePlayedInBackgroundMs")
                    // A missing value gives 0L instead of UnknownCmd.
                    return OnBackgroundTimePlayedCmd(timePlayedMs)
                }

                "onBackgroundTimeOver" -> return OnBackgroundTimeOverCmd()

                "onPlayerError" -> {
                    val message =
                        bundle.getString("message") ?: return UnknownCmd(
                            bundle
                        )
                    return OnPlayerExceptionCmd(message)
                }

                "onUnknownException" -> {
                    val message =
                        bundle.getString("message") ?: return UnknownCmd(
                            bundle
                        )
                    return OnUnknownExceptionCmd(message)
                }

                "moveTrack" -> {
                    // secureMid is required, while both positions default to 0.
                    val secureMid = bundle.getString("secureMid")
                        ?: return UnknownCmd(bundle)
                    val fromPosition = bundle.getInt("fromPosition")
                    val toPosition = bundle.getInt("toPosition")
                    return MoveTrackCmd(secureMid, fromPosition, toPosition)
                }

                "addToCurrentTrackList" -> {
                    // The list is required; an empty list is accepted.
                    val secureMidList =
                        bundle.getStringArrayList("secureMidList")
                            ?: return UnknownCmd(bundle)
                    return AddToCurrentTrackListCmd(secureMidList)
                }

                "playPreviousMs" -> {
                    // A missing ms reads as 0L.
                    val ms = bundle.getLong("ms")
                    return PlayPreviousMsCmd(ms)
                }

                "playNextMs" -> {
                    val ms = bundle.getLong("ms")
                    return PlayNextMsCmd(ms)
                }

                "setPlayingContext" -> {
                    val playingContextString =
                        bundle.getString("playingContext")
                            ?: return UnknownCmd(bundle)
                    val playingContext =
                        MusicPlaybackLaunchContext.simpleParse(playingContextString)
                    // The context exists only when the string was present; otherwise the elvis
                    // above has already returned UnknownCmd.
                    return SetPlayingContextCmd(playingContext)
                }

                "forcePause" -> {
                    // A missing reason reads as 0 and is passed to PauseReason.fromOrdinal
                    // unchanged.
                    val ordinal = bundle.getInt("reason")
                    return ForcePauseCmd(PauseReason.fromOrdinal(ordinal))
                }

                "onLoadingModeChanged" -> return OnLoadingModeChangedCmd()

                "onPodcastModeChanged" -> return OnPodcastModeChangedCmd()

                "onAudioModeChanged" -> return OnAudioModeChangedCmd()

                "onAdvertisementModeChanged" -> {
                    // btnTitle and btnUrl go to the command possibly null, since no check is
                    // applied to them.
                    val btnTitle =
                        bundle.getString("btn_title")
                    val btnUrl = bundle.getString("btn_url")
                    val duration = bundle.getInt("duration")

                    // A missing key list is replaced by an empty ArrayList, so an advertisement
                    // without images decodes to an empty SparseArray rather than UnknownCmd.
                    var keyUrls = bundle.getIntegerArrayList("img_key_urls`")
                    if (keyUrls == null) {
                        keyUrls = ArrayList()
                    }

                    // urls is indexed by each key's position, so it needs at least as many entries
                    // as keyUrls, or urls[index] throws IndexOutOfBoundsException. Extra urls are
                    // ignored. For example, keys [3, 7] with urls ["a", "b", "c"] build {3→"a",
                    // 7→"b"}.
                    var urls = bundle.getStringArrayList("img_urls")
                    if (urls == null) {
                        urls = ArrayList()
                    }

                    // Pairs each image key with the url at the same index
                    val imgUrls =
                        keyUrls.foldIndexed(SparseArray<String>()) { index, acc, keyId ->
                            acc.apply { append(keyId, urls[index]) }
                        }

                    return OnAdvertisementModeChangedCmd(
                        btnTitle,
                        btnUrl,
                        duration,
                        imgUrls
                    )
                }

                "updateMusicTrack" -> {
                    val secureMid =
                        bundle.getString("secureMid") ?: return UnknownCmd(
                            bundle
                        )
                    // A missing position reads as 0; secureMid is required.
                    val position = bundle.getInt("position")
                    return UpdateMusicTrackCmd(secureMid, position)
                }

                "updateAccessKey" -> {
                    // Tag "updateAccessKey" builds UpdateAccountSettingsCmd from the required
                    // packageName.
                    val packageName = bundle.getString("packageName")
                        ?: return UnknownCmd(bundle)
                    return UpdateAccountSettingsCmd(packageName)
                }

                "unregisterOnService" -> {
                    // packageName is required, and a missing one yields UnknownCmd.
                    val packageName = bundle.getString("packageName")
                        ?: return UnknownCmd(bundle)
                    return UnregisterOnServiceCmd(packageName)
                }

                "onUnregisterOnService" -> return OnUnregisterOnServiceCmd()

                "onDeviceRestriction" -> {
                    // A missing deviceName becomes an empty string, so this event decodes whenever
                    // its tag matches.
                    val deviceName = bundle.getString("deviceName")
                             ?: ""
                    return OnDeviceRestrictionCmd(deviceName)
                }

                "setBackgroudnTimePlayedMs" -> {
                    // The tag matched here must equal the one serialize writes for
                    // SetBackgroundTimePlayedMsCmd. A missing value reads as 0L.
                    val ms = bundle.getLong("timePlayedInBackgroundMs")
                    return SetBackgroundTimePlayedMsCmd(ms)
                }

                "onBackgroundRestrictionError" -> {
                    // The message falls back to an empty string instead of producing UnknownCmd.
                    val message = bundle.getString("message") ?: ""
                    return OnBackgroundRestrictedExceptionCmd(message)
                }

                "onLikeGet" -> {
                    val uid = bundle.getInt("uid")
                    // "position" is read as a Long, matching the putLong in serialize for this
                    // tag.
                    return OnLikeGetCmd(uid, bundle.getLong("position"))
                }

                "localSettingChange" -> {
                    // Both strings are required, and then the name must also resolve through
                    // LocalSetting.fromName.
                    val settingPackage = bundle.getString("packageName")
                        ?: return UnknownCmd(bundle)
                    val settingName = bundle.getString("setting")
                        ?: return UnknownCmd(bundle)
                    val enable = bundle.getBoolean("is_enable")
                    // The elvis inside the argument list returns from deserialize before the
                    // constructor runs when fromName yields null. An unknown setting name
                    // therefore becomes UnknownCmd.
                    return LocalSettingChangeCmd(
                        settingPackage,
                        LocalSetting.fromName(settingName) ?: return UnknownCmd(bundle),
                        enable
                    )
                }

                "onUpdateSubscriptionState" -> {
                    // Reads as false when the key is missing.
                    val hasMusicSubscription =
                        bundle.getBoolean("hasMusicSubscription")
                    return OnUpdateSubscriptionStateCmd(hasMusicSubscription)
                }

                "syncCache" -> {
                    // Each of three stages can end in UnknownCmd: the byte array may be absent,
                    // decompression may return null, and parsing may return null.
                    val compressBundle = bundle.getByteArray("tracks")
                            ?: return UnknownCmd(bundle)
                    val tracksBundle = GZIPCompression.decompress(compressBundle) ?: return UnknownCmd(bundle)
                    // MusicTrack's class loader is passed so the serializer can resolve that type
                    // while reading the bytes.
                    val tracks =
                            Serializer.fromByteArray<MusicTrack>(
                                tracksBundle,
                                MusicTrack::class.java.classLoader
                            ) ?: return UnknownCmd(bundle)
                    return SyncCacheCmd(tracks)
                }
            }
        } else {
            // The message includes the received number. A bundle with no version key reports "your
            // version = 0".
            throw PermissionException("Major protocol version don't match! Need version = 2, your version = $majorProtocolVersion")
        }

        // Reached only when the tag is null or not one of the listed strings, since every matched
        // branch returns on its own.
        return UnknownCmd(bundle)
    }
}
