package com.vk.audiomsg.player.j;

import androidx.annotation.AnyThread;
import androidx.annotation.FloatRange;
import androidx.annotation.WorkerThread;

import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.SpeakerType;
import com.vk.audiomsg.player.Speed;

import java.util.List;

/**
 * Lower-level player behind AudioMsgPlayer; adds seeking, progress and speaker type queries.
 */
public interface MediaPlayer {
    @AnyThread
    @FloatRange(from = 0.0, to = 1.0)
    float getProgress();

    @AnyThread
    AudioMsgTrack getCurrentTrack();

    @AnyThread
    Speed getSpeed();

    @AnyThread
    List<AudioMsgTrack> getTracks();

    @AnyThread
    boolean isBuffering();

    @AnyThread
    void play(Source source);

    @AnyThread
    void setVolume(Source source, @FloatRange(from = 0.0, to = 1.0) float volume);

    @AnyThread
    void setTrack(Source source, AudioMsgTrack track);

    @AnyThread
    void setSpeakerType(Source source, SpeakerType speakerType);

    @AnyThread
    void setSpeed(Source source, Speed speed);

    @AnyThread
    void setTracks(Source source, List<AudioMsgTrack> tracks);

    @AnyThread
    void addListener(MediaPlayerListener listener);

    @AnyThread
    boolean isPrepared();

    @AnyThread
    void pause(Source source);

    /**
     * Progress is a fraction of the track from 0 to 1, not a time.
     */
    @AnyThread
    void seekTo(Source source, @FloatRange(from = 0.0, to = 1.0) float progress);

    @AnyThread
    boolean isPlaying();

    /**
     * Unlike the other calls, stopping must run on a worker thread.
     */
    @WorkerThread
    void stop(Source source);

    @AnyThread
    boolean isPaused();

    @AnyThread
    @FloatRange(from = 0.0, to = 1.0)
    float getVolume();

    @AnyThread
    boolean isMuted();

    @AnyThread
    SpeakerType getSpeakerType();
}
