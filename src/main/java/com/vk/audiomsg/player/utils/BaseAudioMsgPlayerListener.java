/*
 * Gives AudioMsgPlayerListener a concrete base: each callback returns at once and keeps no state.
 * A subclass that overrides one method ignores every other event, and needs no super call, since
 * the base bodies do nothing.
 */
package com.vk.audiomsg.player.utils;

import android.net.Uri;

import com.vk.audiomsg.player.AudioMsgPlayer;
import com.vk.audiomsg.player.AudioMsgPlayerListener;
import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.SpeakerType;
import com.vk.audiomsg.player.Speed;

import java.util.Collection;
import java.util.List;

/**
 * Listener with every callback empty, so a subclass overrides only what it needs.
 */
public abstract class BaseAudioMsgPlayerListener implements AudioMsgPlayerListener {
    @Override
    public void onPlayStarted(AudioMsgPlayer player, Source source) {
    }

    @Override
    public void onVolumeChanged(AudioMsgPlayer player, Source source, float volume) {
    }

    /**
     * Track events carry the track; onPlayStarted and onVolumeChanged carry only the player and
     * source.
     */
    @Override
    public void onTrackStarted(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
    }

    @Override
    public void onTrackProgress(AudioMsgPlayer player, Source source, AudioMsgTrack track, float progress) {
    }

    /**
     * onTrackLoaded and onTrackLoadFailed both name the uri involved, and the failure also passes
     * its Throwable.
     */
    @Override
    public void onTrackLoaded(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri) {
    }

    @Override
    public void onTrackLoadFailed(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri, Throwable ex) {
    }

    /**
     * onTrackError has no uri, unlike the load and prefetch failures.
     */
    @Override
    public void onTrackError(AudioMsgPlayer player, Source source, AudioMsgTrack track, Throwable ex) {
    }

    @Override
    public void onSpeakerTypeChanged(AudioMsgPlayer player, Source source, SpeakerType speakerType) {
    }

    @Override
    public void onSpeedChanged(AudioMsgPlayer player, Source source, Speed speed) {
    }

    /**
     * Prefetch results come in two shapes: a collection of tracks here and in
     * onTracksPrefetchCancelled, and one track with its uri in onTrackPrefetched and
     * onTrackPrefetchFailed.
     */
    @Override
    public void onTracksPrefetched(AudioMsgPlayer player, Source source, Collection<AudioMsgTrack> tracks) {
    }

    /**
     * Receives the whole new list, not a change to the old one.
     */
    @Override
    public void onTracksChanged(AudioMsgPlayer player, Source source, List<AudioMsgTrack> tracks) {
    }

    @Override
    public void onTrackPaused(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
    }

    @Override
    public void onTrackPrefetched(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri) {
    }

    @Override
    public void onTrackPrefetchFailed(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri, Throwable ex) {
    }

    @Override
    public void onTracksPrefetchCancelled(AudioMsgPlayer player, Source source, Collection<AudioMsgTrack> tracks) {
    }

    @Override
    public void onTrackStopped(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
    }

    /**
     * onTrackFileReady, onTrackUriChanged and onTrackUriCleared all carry a uri, so an override
     * can compare it with the one it last saw for that track.
     */
    @Override
    public void onTrackFileReady(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri) {
    }

    @Override
    public void onTrackSeeked(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
    }

    @Override
    public void onTrackUriChanged(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri) {
    }

    @Override
    public void onTrackCompleted(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
    }

    @Override
    public void onTrackUriCleared(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri) {
    }
}
