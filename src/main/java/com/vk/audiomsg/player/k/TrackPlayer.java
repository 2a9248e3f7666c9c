package com.vk.audiomsg.player.k;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.SpeakerType;
import com.vk.audiomsg.player.Speed;

/**
 * Plays one track at a time; MediaPlayer builds track lists on top of it.
 */
@AnyThread
public interface TrackPlayer {
    /**
     * Events arrive on the main thread, whatever thread made the call.
     */
    void addListener(TrackPlayerListener listener);

    @Nullable
    AudioMsgTrack getCurrentTrack();

    /**
     * A null track leaves the player with nothing to play.
     */
    void setTrack(Source source, @Nullable AudioMsgTrack track);

    void play(Source source);

    void pause(Source source);

    /**
     * Stops playback and forgets the loaded file; the track stays current.
     */
    void reset(Source source);

    void stop(Source source);

    /**
     * Frees the player; it is not used afterwards.
     */
    void release(Source source);

    /**
     * Progress is a fraction of the track from 0 to 1.
     */
    void seekTo(Source source, float progress);

    /**
     * A fraction from 0 to 1 of the current track, as taken by seekTo.
     */
    float getProgress();

    boolean isPlaying();

    boolean isPaused();

    boolean isBuffering();

    boolean isPrepared();

    boolean isMuted();

    /**
     * The volume in effect, which may differ from getRequestedVolume.
     */
    float getVolume();

    /**
     * The volume last asked for through setVolume.
     */
    float getRequestedVolume();

    void setVolume(Source source, float volume);

    Speed getSpeed();

    void setSpeed(Source source, Speed speed);

    SpeakerType getSpeakerType();

    void setSpeakerType(Source source, SpeakerType type);
}
