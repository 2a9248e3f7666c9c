/*
 * Defines the full audio player contract: state queries (track, playlist, position, progress,
 * speed, modes, advertisement), queue and playlist edits, playback control, and listener
 * registration. The @AnyThread mark allows calls from any thread, while the AudioPlayerListener
 * callbacks are marked for the main thread. AudioPlayerWrapper forwards each of these methods to a
 * delegate, so a method added here also has to be forwarded there for wrappers to pass it on.
 */
package com.vk.audioipc.core;

import androidx.annotation.AnyThread;
import androidx.annotation.FloatRange;

import com.vk.dto.music.MusicTrack;
import com.vk.music.common.MusicPlaybackLaunchContext;
import com.vk.music.player.AdvertisementInfo;
import com.vk.music.player.LoopMode;
import com.vk.music.player.PauseReason;
import com.vk.music.player.PlayState;
import com.vk.music.player.PlayerMode;

import java.util.List;

@AnyThread
public interface AudioPlayer {
    PlayerState getState();

    List<MusicTrack> getPlaylist();

    MusicTrack getCurrentTrack();

    boolean isPlaying();

    boolean isLoading();

    /**
     * Volume, buffer progress and download progress are fractions from 0 to 1. The range
     * annotations are lint hints only, and nothing checks them at run time.
     */
    @FloatRange(from = 0, to = 1)
    float getVolume();

    @FloatRange(from = 0, to = 1)
    float getBufferProgress();

    PlayState getPlayState();

    /**
     * Speed runs from 0.5 to 3.0, the same range that setSpeed accepts.
     */
    @FloatRange(from = 0.5, to = 3.0)
    float getSpeed();

    LoopMode getLoopMode();

    @FloatRange(from = 0, to = 1)
    float getDownloadProgress();

    long getPosition();

    AdvertisementInfo getAdvertisementInfo();

    int getCurrentIndex();

    PlayerMode getPlayerMode();

    boolean isMuted();

    MusicPlaybackLaunchContext getPlaybackLaunchContext();

    boolean isReady();

    void addTracks(List<MusicTrack> tracks);

    void playInContext(MusicPlaybackLaunchContext contextToPlay);

    void setQueue(List<MusicTrack> queue);

    void removeFromQueue(MusicTrack track, int position);

    void setSpeed(@FloatRange(from = 0.5f, to = 3.0f) float speed);

    void seekTo(long time);

    /**
     * The Runnable is handed to the implementation together with the pause reason, and the
     * implementation decides when it runs.
     */
    void pause(PauseReason pauseReason, Runnable runnable);

    void play();

    void resume();

    void stop();

    void reset();

    void refresh();

    void setSleepTimer(long timeMs);

    void playTrack(MusicTrack track, int position);

    void playTrackAt(MusicTrack track, int position, int playbackTime);

    void insertTrack(MusicTrack track, int position);

    void setPlaylist(List<MusicTrack> playlist);

    void setVolume(@FloatRange(from = 0, to = 1) float volume);

    void playNext();

    void playPrevious();

    void setLoopMode(LoopMode loopMode);

    void setShuffleEnabled(boolean shuffle);

    void setRepeat(boolean repeat);

    void setPlayerMode(PlayerMode playerMode);

    void setStartPosition(long position);

    /**
     * Adds a listener to the {@link AudioPlayer}.
     *
     * @param listener The listener to be added.
     */
    void addListener(AudioPlayerListener listener);
    /**
     * Removes a listener from the {@link AudioPlayer}.
     *
     * @param listener The listener to be removed.
     */
    void removeListener(AudioPlayerListener listener);


}
