/*
 * Callbacks a player sends about playback, loading, prefetching, output settings and the track
 * list, all annotated for the main thread. Every method receives the player and the Source that
 * caused the event, so one listener can serve several players and tell causes apart. Load and
 * prefetch events come in success and failure pairs, with failures carrying the Uri and a
 * Throwable.
 */
package com.vk.audiomsg.player;

import android.net.Uri;

import androidx.annotation.MainThread;

import java.util.Collection;
import java.util.List;

@MainThread
public interface AudioMsgPlayerListener {
    void onPlayStarted(AudioMsgPlayer player, Source source);

    void onVolumeChanged(AudioMsgPlayer player, Source source, float volume);

    void onTrackStarted(AudioMsgPlayer player, Source source, AudioMsgTrack track);

    void onTrackProgress(AudioMsgPlayer player, Source source, AudioMsgTrack track, float progress);

    void onTrackLoaded(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackLoadFailed(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri, Throwable ex);

    void onTrackError(AudioMsgPlayer player, Source source, AudioMsgTrack track, Throwable ex);

    void onSpeakerTypeChanged(AudioMsgPlayer player, Source source, SpeakerType speakerType);

    void onSpeedChanged(AudioMsgPlayer player, Source source, Speed speed);

    /**
     * Reports a whole collection of tracks at once, next to the per-track onTrackPrefetched and
     * onTrackPrefetchFailed.
     */
    void onTracksPrefetched(AudioMsgPlayer player, Source source, Collection<AudioMsgTrack> tracks);

    void onTracksChanged(AudioMsgPlayer player, Source source, List<AudioMsgTrack> tracks);

    void onTrackPaused(AudioMsgPlayer player, Source source, AudioMsgTrack track);

    void onTrackPrefetched(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackPrefetchFailed(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri, Throwable ex);

    /**
     * Batch cancellation: it carries only the tracks, with no Uri or error.
     */
    void onTracksPrefetchCancelled(AudioMsgPlayer player, Source source, Collection<AudioMsgTrack> tracks);

    void onTrackStopped(AudioMsgPlayer player, Source source, AudioMsgTrack track);

    void onTrackFileReady(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackSeeked(AudioMsgPlayer player, Source source, AudioMsgTrack track);

    /**
     * Unlike the per-track load events, the Uri events report only a change or a clearing of a
     * track's Uri, and do not say whether loading succeeded.
     */
    void onTrackUriChanged(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackCompleted(AudioMsgPlayer player, Source source, AudioMsgTrack track);

    void onTrackUriCleared(AudioMsgPlayer player, Source source, AudioMsgTrack track, Uri uri);
}
