/*
 * Receives playback, queue, volume, speed, mode, advertisement and error events from an
 * AudioPlayer, with every callback annotated to run on the main thread. Each callback takes the
 * emitting player as its first argument, so one listener can be registered on several players and
 * still tell them apart. Listeners are attached and detached through AudioPlayer.addListener and
 * removeListener.
 */
package com.vk.audioipc.core;

import androidx.annotation.FloatRange;
import androidx.annotation.MainThread;

import com.vk.dto.music.MusicTrack;
import com.vk.music.player.AdvertisementInfo;
import com.vk.music.player.LoopMode;
import com.vk.music.player.PlayerMode;

import java.util.List;

@MainThread
public interface AudioPlayerListener {
    void onPlayingChanged(AudioPlayer player, boolean isPlaying);

    void onPlayerPrepared(AudioPlayer player);

    /**
     * progress is a fraction from 0 to 1, as are the buffering values and the advertisement
     * progress below.
     */
    void onTrackProgress(AudioPlayer player, int index, MusicTrack track, @FloatRange(from = 0.0, to = 1.0) float progress);

    /**
     * latePosition shares the 0-to-1 range of progress, so both can be compared directly against
     * each other.
     */
    void onTrackBuffering(AudioPlayer player, int index, MusicTrack track, @FloatRange(from = 0.0, to = 1.0) float progress, @FloatRange(from = 0.0, to = 1.0) float latePosition);

    void onPlayerStopped(AudioPlayer player);

    void onPlayerReleased(AudioPlayer player);

    void onPlayerPaused(AudioPlayer player);

    void onVolumeChanged(AudioPlayer player, @FloatRange(from = 0.0, to = 1.0) float volume);

    void onPositionChanged(AudioPlayer player, int position, long seekPos);

    void onTrackChanged(AudioPlayer player, int position, MusicTrack newTrack);

    /**
     * Speed arrives in the same 0.5 to 3.0 range that AudioPlayer.setSpeed accepts.
     */
    void onSpeedChanged(AudioPlayer player, @FloatRange(from = 0.5, to = 3.0) float speed);

    void onTrackStateChanged(AudioPlayer player, int position, MusicTrack track, boolean isPlaying);

    void onSeek(AudioPlayer player, long seekTo);

    void onTrackAdded(AudioPlayer player, int position, MusicTrack addedTrack);

    void onTrackRemoved(AudioPlayer player, int position, MusicTrack track);

    void onLoopModeChanged(AudioPlayer player, LoopMode loopMode);

    void onPlayerModeChanged(AudioPlayer player, PlayerMode playerMode);

    void onAdvertisementStart(AudioPlayer player, AdvertisementInfo advertisementInfo);

    void onAdvertisementProgress(AudioPlayer player, AdvertisementInfo advertisementInfo, @FloatRange(from = 0.0, to = 1.0) float progress);

    void onAdvertisementEnd(AudioPlayer player, AdvertisementInfo advertisementInfo);

    /**
     * Also called from RequestServiceErrorRunnable with the processor's player.
     */
    void onError(AudioPlayer player, Throwable th);

    void onPlaylistChanged(AudioPlayer player, List<MusicTrack> playlist);
}
