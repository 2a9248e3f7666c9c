package com.vk.audioipc.core.listener

import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayerMode

/**
 * A player listener that ignores every event unless overridden. The player's events come in under
 * the names the notify manager gives them (a track plays: onTrackAdded; it pauses: onTrackRemoved;
 * the player stops: onPlayerPrepared; the current track changes: onTrackStateChanged); this class
 * also hands them on as onStateChanged, onTrackStarted, onQueueChanged, onPlayProgressChanged and
 * the advertisement's onAdvertisementChanged and onAdvertisementRemoved.
 */
abstract class BaseAudioPlayerListener : AudioPlayerListener {

    /** True until the current track has played once. */
    private var firstPlay = true

    /** The play state changed: a track plays, pauses or the player stops. */
    open fun onStateChanged(player: AudioPlayer) {}

    /** A track starts playing; [isFirstPlay] is false when it resumes. */
    open fun onTrackStarted(player: AudioPlayer, position: Int, track: MusicTrack, isFirstPlay: Boolean) {}

    /** [position] is the place in the current track, in ms. */
    open fun onPlayProgressChanged(player: AudioPlayer, position: Long) {}

    /**
     * [info] may be null, though onAdvertisementStart always passes a value.
     */
    open fun onAdvertisementChanged(player: AudioPlayer, info: AdvertisementInfo?) {}

    open fun onAdvertisementRemoved(player: AudioPlayer, info: AdvertisementInfo) {}

    open fun onQueueChanged(player: AudioPlayer, tracks: List<MusicTrack>) {}

    /**
     * Nothing in this class calls it; a subclass has to call it itself.
     */
    open fun onTrackInserted(player: AudioPlayer, position: Int, track: MusicTrack) {}

    /**
     * Read the flag before clearing it, so that only the first start after a track change reports
     * isFirstPlay true.
     */
    override fun onTrackAdded(player: AudioPlayer, position: Int, addedTrack: MusicTrack) {
        val first = firstPlay
        firstPlay = false
        // The state change is reported before the track start, so listeners see the new state when
        // onTrackStarted runs.
        onStateChanged(player)
        onTrackStarted(player, position, addedTrack, first)
    }

    /**
     * A pause changes the play state, but no track starts.
     */
    override fun onTrackRemoved(player: AudioPlayer, position: Int, track: MusicTrack) = onStateChanged(player)

    /**
     * A stop reaches listeners only as a state change.
     */
    override fun onPlayerPrepared(player: AudioPlayer) = onStateChanged(player)

    override fun onTrackStateChanged(player: AudioPlayer, position: Int, track: MusicTrack, isPlaying: Boolean) {
        // A new current track was chosen, so its next start counts as a first play again.
        firstPlay = true
    }

    /**
     * The progress fraction is dropped; listeners get the player's position in ms.
     */
    override fun onTrackProgress(player: AudioPlayer, index: Int, track: MusicTrack, progress: Float) =
        onPlayProgressChanged(player, player.position)

    override fun onAdvertisementStart(player: AudioPlayer, advertisementInfo: AdvertisementInfo) =
        onAdvertisementChanged(player, advertisementInfo)

    override fun onAdvertisementEnd(player: AudioPlayer, advertisementInfo: AdvertisementInfo) =
        onAdvertisementRemoved(player, advertisementInfo)

    override fun onPlaylistChanged(player: AudioPlayer, playlist: List<MusicTrack>) = onQueueChanged(player, playlist)

    /**
     * Like the overrides below, this ignores the event unless a subclass overrides it.
     */
    override fun onPlayingChanged(player: AudioPlayer, isPlaying: Boolean) {}

    override fun onTrackBuffering(player: AudioPlayer, index: Int, track: MusicTrack, progress: Float, latePosition: Float) {}

    override fun onPlayerStopped(player: AudioPlayer) {}

    override fun onPlayerReleased(player: AudioPlayer) {}

    override fun onPlayerPaused(player: AudioPlayer) {}

    override fun onVolumeChanged(player: AudioPlayer, volume: Float) {}

    override fun onPositionChanged(player: AudioPlayer, position: Int, seekPos: Long) {}

    override fun onTrackChanged(player: AudioPlayer, position: Int, newTrack: MusicTrack) {}

    override fun onSpeedChanged(player: AudioPlayer, speed: Float) {}

    override fun onSeek(player: AudioPlayer, seekTo: Long) {}

    override fun onLoopModeChanged(player: AudioPlayer, loopMode: LoopMode) {}

    override fun onPlayerModeChanged(player: AudioPlayer, playerMode: PlayerMode) {}

    override fun onAdvertisementProgress(player: AudioPlayer, advertisementInfo: AdvertisementInfo, progress: Float) {}

    override fun onError(player: AudioPlayer, th: Throwable) {}
}
