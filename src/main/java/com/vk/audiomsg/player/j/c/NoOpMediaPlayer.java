/*
 * Implements MediaPlayer with fixed answers: no current track, an empty list, progress 0, speed
 * X1, volume 1, the loudspeaker, and every state flag false. Commands and listener registration do
 * nothing, so no listener is ever called and no call changes what the getters return.
 */
package com.vk.audiomsg.player.j.c;

import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.SpeakerType;
import com.vk.audiomsg.player.Speed;
import com.vk.audiomsg.player.j.MediaPlayer;
import com.vk.audiomsg.player.j.MediaPlayerListener;

import java.util.Collections;
import java.util.List;

/**
 * Placeholder player used before the real one is created: it holds no tracks and ignores commands.
 */
public final class NoOpMediaPlayer implements MediaPlayer {
    /**
     * Zero progress matches having no current track.
     */
    @Override
    public float getProgress() {
        return 0f;
    }

    @Override
    public AudioMsgTrack getCurrentTrack() {
        return null;
    }

    @Override
    public Speed getSpeed() {
        return Speed.X1;
    }

    @Override
    public List<AudioMsgTrack> getTracks() {
        // Collections.emptyList is immutable, so a caller that tries to add to the returned list
        // gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public void play(Source source) {
    }

    @Override
    public void setVolume(Source source, float volume) {
    }

    @Override
    public void setTrack(Source source, AudioMsgTrack track) {
    }

    @Override
    public void setSpeakerType(Source source, SpeakerType speakerType) {
    }

    @Override
    public void setSpeed(Source source, Speed speed) {
    }

    @Override
    public void setTracks(Source source, List<? extends AudioMsgTrack> tracks) {
    }

    /**
     * The listener is not kept, so it never receives events and removeListener has nothing to
     * drop.
     */
    @Override
    public void addListener(MediaPlayerListener listener) {
    }

    @Override
    public void removeListener(MediaPlayerListener listener) {
    }

    /**
     * Requested volume and actual volume both read 1, so the two never differ here.
     */
    @Override
    public float getRequestedVolume() {
        return 1f;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void pause(Source source) {
    }

    @Override
    public void seekTo(Source source, float progress) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * The body is empty, so calling it on any thread costs nothing, despite the worker-thread mark
     * on the interface.
     */
    @Override
    public void stop(Source source) {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public float getVolume() {
        return 1f;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    /**
     * Reports SPEAKER, so a caller that reads the route before the real player exists sees the
     * loudspeaker.
     */
    @Override
    public SpeakerType getSpeakerType() {
        return SpeakerType.SPEAKER;
    }
}
