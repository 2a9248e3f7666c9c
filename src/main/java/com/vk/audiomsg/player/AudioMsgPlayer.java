package com.vk.audiomsg.player;

import androidx.annotation.AnyThread;
import androidx.annotation.FloatRange;

import java.util.Collection;
import java.util.List;

/**
 * Every mutating call takes a Source naming who asked for it; listeners receive the same Source
 * back with the resulting event.
 */
public interface AudioMsgPlayer {
    @AnyThread
    AudioMsgTrack getCurrentTrack();

    @AnyThread
    Speed getSpeed();

    @AnyThread
    List<AudioMsgTrack> getTracks();

    @AnyThread
    boolean isBuffering();

    @AnyThread
    void addListener(AudioMsgPlayerListener listener);

    @AnyThread
    void play(Source source);

    /**
     * Volume is expected in the range 0 to 1.
     */
    @AnyThread
    void setVolume(Source source, @FloatRange(from = 0.0, to = 1.0) float volume);

    @AnyThread
    void setTrack(Source source, AudioMsgTrack track);

    /**
     * The tag groups a prefetch request so the same tag can be passed to cancelPrefetch later.
     */
    @AnyThread
    void prefetch(Source source, PrefetchTag prefetchTag, Collection<AudioMsgTrack> tracks);

    @AnyThread
    void setSpeakerType(Source source, SpeakerType speakerType);

    @AnyThread
    void setSpeed(Source source, Speed speed);

    @AnyThread
    void setTracks(Source source, List<AudioMsgTrack> tracks);

    @AnyThread
    boolean isPrepared();

    @AnyThread
    void removeListener(AudioMsgPlayerListener listener);

    @AnyThread
    void pause(Source source);

    /**
     * Takes the tag and tracks of an earlier prefetch call.
     */
    @AnyThread
    void cancelPrefetch(Source source, PrefetchTag prefetchTag, Collection<AudioMsgTrack> tracks);

    @AnyThread
    boolean isPlaying();

    @AnyThread
    void stop(Source source);

    @AnyThread
    boolean isPaused();

    /**
     * Reported in the range 0 to 1.
     */
    @AnyThread
    @FloatRange(from = 0.0, to = 1.0)
    float getVolume();

    @AnyThread
    void resume(Source source);

    @AnyThread
    void release(Source source);

    @AnyThread
    boolean isMuted();

    @AnyThread
    void reset(Source source);
}
