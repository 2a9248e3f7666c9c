/*
 * Turns player events into callbacks on a set of AudioPlayerListener objects. Each notify method
 * wraps one listener call in a lambda and passes it to the inherited notifyListeners, which works
 * with the handler and listener set given to the constructor. Every callback gets the same player
 * instance as its first argument, so a listener can tell which player raised the event. The class
 * keeps no state of its own beyond that player reference.
 */
package com.vk.audioipc.communication.notifier

import android.os.Handler
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.ListenersNotifyManager
import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayerMode

/**
 * The handler and the listener set go straight to the base class. Only player is kept here, as the
 * source argument for every callback.
 */
class AudioPlayerListenersNotifyManager(
    handler: Handler,
    private val player: AudioPlayer,
    listeners: Set<AudioPlayerListener>
) : ListenersNotifyManager<AudioPlayerListener>(handler, listeners) {

    fun notifyPlayerStopped() {
        notifyListeners { it.onPlayerStopped(player) }
    }

    fun notifySpeedChanged(speed: Float) {
        notifyListeners { it.onSpeedChanged(player, speed) }
    }

    fun notifyAdvertisementPlayProgressChanged(playProgress: Float, advertisementInfo: AdvertisementInfo) {
        notifyListeners { it.onAdvertisementProgress(player, advertisementInfo, playProgress) }
    }

    /**
     * Delivers uid and positionMs through onPositionChanged, after the player.
     */
    fun notifyLikeGet(uid: Int, positionMs: Long) {
        notifyListeners { it.onPositionChanged(player, uid, positionMs) }
    }

    fun notifyTrackComplete(position: Int, track: MusicTrack) {
        notifyListeners { it.onTrackChanged(player, position, track) }
    }

    fun notifyTrackPlayProgressChanged(position: Int, track: MusicTrack, playbackPosition: Float) {
        notifyListeners { it.onTrackProgress(player, position, track, playbackPosition) }
    }

    fun notifyTrackBufferingProgressChanged(
        position: Int,
        track: MusicTrack,
        bufferingPosition: Float,
        startBufferingPosition: Float
    ) {
        // The callback takes bufferingPosition before startBufferingPosition, the same order as
        // this method's parameters.
        notifyListeners { it.onTrackBuffering(player, position, track, bufferingPosition, startBufferingPosition) }
    }

    fun notifyTrackChange(position: Int, track: MusicTrack, byUser: Boolean) {
        notifyListeners { it.onTrackStateChanged(player, position, track, byUser) }
    }

    fun notifyBackgroundTimePlayedMs(timePlayedInBackgroundMs: Long) {
        // The background play time reaches listeners as the position argument of onSeek.
        notifyListeners { it.onSeek(player, timePlayedInBackgroundMs) }
    }

    fun notifyAdvertisementPause(advertisementInfo: AdvertisementInfo) {
        notifyListeners { it.onAdvertisementEnd(player, advertisementInfo) }
    }

    fun notifyRepeatStateChanged(state: LoopMode) {
        notifyListeners { it.onLoopModeChanged(player, state) }
    }

    fun notifyPlayerModeChanged(mode: PlayerMode) {
        notifyListeners { it.onPlayerModeChanged(player, mode) }
    }

    fun notifyError(th: Throwable) {
        notifyListeners { it.onError(player, th) }
    }

    fun notifyTrackListChanged(trackList: List<MusicTrack>) {
        notifyListeners { it.onPlaylistChanged(player, trackList) }
    }

    fun notifyShuffleStateChange(isShuffled: Boolean) {
        // isShuffled is passed as the Boolean argument of onPlayingChanged.
        notifyListeners { it.onPlayingChanged(player, isShuffled) }
    }

    fun notifyAdvertisementComplete() {
        // An advertisement finishing is reported as onPlayerPaused, with no advertisement info
        // attached.
        notifyListeners { it.onPlayerPaused(player) }
    }

    fun notifyVolumeChanged(volume: Float) {
        notifyListeners { it.onVolumeChanged(player, volume) }
    }

    fun notifyTrackPause(position: Int, track: MusicTrack) {
        // A track pause is delivered as onTrackRemoved, with the same position and track.
        notifyListeners { it.onTrackRemoved(player, position, track) }
    }

    fun notifyAdvertisementPlay(advertisementInfo: AdvertisementInfo) {
        notifyListeners { it.onAdvertisementStart(player, advertisementInfo) }
    }

    fun notifyBackgroundTimeOver() {
        // Uses the same onPlayerStopped call as notifyPlayerStopped, so listeners cannot tell
        // these two events apart.
        notifyListeners { it.onPlayerStopped(player) }
    }

    fun notifyTrackPlay(position: Int, track: MusicTrack) {
        notifyListeners { it.onTrackAdded(player, position, track) }
    }

    fun notifyTrackListComplete() {
        // The end of the track list reaches listeners only as onPlayerReleased with the player.
        notifyListeners { it.onPlayerReleased(player) }
    }
}
